const test = require('node:test');
const assert = require('node:assert');
const page = (f) => require('../../../assets/xzshtml/' + f);

test('存款计算器: simple interest at the yearly rate', () => {
	const s = page('SavingCal.js');
	assert.strictEqual(s.savingInterest(10000, s.SAVING_RATES[12], 12), 150);
});

test('个人所得税: bracket rate minus quick deduction', () => {
	assert.strictEqual(page('CalcTax.js').incomeTax(10000, 0), 290);
});

test('贷款计算器: 等额本息 monthly payment', () => {
	assert.strictEqual(page('cmb/LoanCal.js').monthlyPayment(120000, 12, 12).toFixed(2), '10661.85');
});

test('国债收益: simple interest paid at maturity', () => {
	assert.deepStrictEqual(page('cmb/BondCal.js').bondReturn(10000, 3.8, 3), {interest: 1140, total: 11140});
});

test('购房税费: deed tax, stamp duty and fee', () => {
	assert.strictEqual(page('House.js').houseTaxes(1000000, 90, true).total, 10770);
});

test('购车计算器: purchase tax and total', () => {
	const c = page('CalcAuto.js').autoCost(113000, 500, 950, 360);
	assert.strictEqual(Math.round(c.purchaseTax * 100) / 100, 10000);
	assert.strictEqual(Math.round(c.total * 100) / 100, 124810);
});

test('外汇交换 uses the rates the 实时汇率 page lists', () => {
	const {RATES} = page('cmb/rates.js');
	assert.strictEqual(page('cmb/ForexCal.js').exchange(RATES, 100, 'USD', 'CNY'), 710);
});
