var SAVING_RATES = {3: 1.10, 6: 1.30, 12: 1.50, 24: 2.10, 36: 2.75, 60: 2.75};

function savingInterest(principal, yearRate, months) {
	return principal * yearRate / 100 * months / 12;
}

function setRate() {
	document.getElementById('rate').value = SAVING_RATES[document.getElementById('months').value];
}

function calc() {
	var p = parseFloat(document.getElementById('principal').value);
	var r = parseFloat(document.getElementById('rate').value);
	var m = parseInt(document.getElementById('months').value, 10);
	var i = savingInterest(p, r, m);
	document.getElementById('result').innerHTML = isNaN(i) ? '请输入金额和利率'
		: '到期利息：' + i.toFixed(2) + ' 元，本息合计：' + (p + i).toFixed(2) + ' 元';
}

if (typeof module !== 'undefined') module.exports = {SAVING_RATES: SAVING_RATES, savingInterest: savingInterest};
