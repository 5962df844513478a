function bondReturn(amount, yearRate, years) {
	var interest = amount * yearRate / 100 * years;
	return {interest: interest, total: amount + interest};
}

function calc() {
	var b = bondReturn(parseFloat(document.getElementById('amount').value),
		parseFloat(document.getElementById('rate').value), parseFloat(document.getElementById('years').value));
	document.getElementById('result').innerHTML = isNaN(b.total) ? '请输入金额、利率和期限'
		: '到期利息：' + b.interest.toFixed(2) + ' 元，到期本息合计：' + b.total.toFixed(2) + ' 元';
}

if (typeof module !== 'undefined') module.exports = {bondReturn: bondReturn};
