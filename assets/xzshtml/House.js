function deedRate(area, first) {
	return !first ? 3 : area <= 90 ? 1 : 1.5;
}

function houseTaxes(price, area, first) {
	var deed = price * deedRate(area, first) / 100, stamp = price * 0.0005, fee = area * 3;
	return {deed: deed, stamp: stamp, fee: fee, total: deed + stamp + fee};
}

function calc() {
	var p = parseFloat(document.getElementById('price').value);
	var a = parseFloat(document.getElementById('area').value);
	var t = houseTaxes(p, a, document.getElementById('first').checked);
	document.getElementById('result').innerHTML = isNaN(t.total) ? '请输入房价和面积'
		: '契税：' + t.deed.toFixed(2) + ' 元<br>印花税：' + t.stamp.toFixed(2) + ' 元<br>交易手续费：'
		+ t.fee.toFixed(2) + ' 元<br>合计：' + t.total.toFixed(2) + ' 元';
}

if (typeof module !== 'undefined') module.exports = {houseTaxes: houseTaxes};
