function autoCost(price, plate, insurance, vesselTax) {
	var purchaseTax = price / 1.13 * 0.1;
	return {purchaseTax: purchaseTax, total: price + purchaseTax + plate + insurance + vesselTax};
}

function calc() {
	var v = function (id) { return parseFloat(document.getElementById(id).value) || 0; };
	var c = autoCost(v('price'), v('plate'), v('insurance'), v('vessel'));
	document.getElementById('result').innerHTML = '车辆购置税：' + c.purchaseTax.toFixed(2)
		+ ' 元<br>购车总费用：' + c.total.toFixed(2) + ' 元';
}

if (typeof module !== 'undefined') module.exports = {autoCost: autoCost};
