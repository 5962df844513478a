var TAX_BRACKETS = [[3000, 3, 0], [12000, 10, 210], [25000, 20, 1410], [35000, 25, 2660],
	[55000, 30, 4410], [80000, 35, 7160], [Infinity, 45, 15160]];

function incomeTax(salary, insurance) {
	var t = salary - insurance - 5000;
	if (t <= 0) return 0;
	for (var i = 0; t > TAX_BRACKETS[i][0]; i++);
	return t * TAX_BRACKETS[i][1] / 100 - TAX_BRACKETS[i][2];
}

function calc() {
	var s = parseFloat(document.getElementById('salary').value);
	var b = parseFloat(document.getElementById('insurance').value) || 0;
	var tax = incomeTax(s, b);
	document.getElementById('result').innerHTML = isNaN(tax) ? '请输入月收入'
		: '应缴个人所得税：' + tax.toFixed(2) + ' 元，税后收入：' + (s - b - tax).toFixed(2) + ' 元';
}

if (typeof module !== 'undefined') module.exports = {incomeTax: incomeTax};
