function monthlyPayment(principal, yearRate, months) {
	var r = yearRate / 100 / 12;
	if (r == 0) return principal / months;
	var f = Math.pow(1 + r, months);
	return principal * r * f / (f - 1);
}

function calc() {
	var p = parseFloat(document.getElementById('principal').value);
	var n = parseFloat(document.getElementById('years').value) * 12;
	var m = monthlyPayment(p, parseFloat(document.getElementById('rate').value), n);
	document.getElementById('result').innerHTML = isNaN(m) || n <= 0 ? '请输入贷款金额、年限和利率'
		: '每月还款：' + m.toFixed(2) + ' 元<br>还款总额：' + (m * n).toFixed(2) + ' 元<br>支付利息：'
		+ (m * n - p).toFixed(2) + ' 元';
}

if (typeof module !== 'undefined') module.exports = {monthlyPayment: monthlyPayment};
