function rateOf(rates, code) {
	for (var i = 0; i < rates.length; i++) if (rates[i][0] == code) return rates[i][2];
}

function exchange(rates, amount, from, to) {
	return amount * rateOf(rates, from) / rateOf(rates, to);
}

function fill() {
	var h = '';
	for (var i = 0; i < RATES.length; i++) h += '<option value="' + RATES[i][0] + '">' + RATES[i][1] + '</option>';
	document.getElementById('from').innerHTML = h;
	document.getElementById('to').innerHTML = h;
	document.getElementById('from').value = 'USD';
}

function calc() {
	var v = exchange(RATES, parseFloat(document.getElementById('amount').value),
		document.getElementById('from').value, document.getElementById('to').value);
	document.getElementById('result').innerHTML = isNaN(v) ? '请输入金额' : '可兑换：' + v.toFixed(2);
}

if (typeof module !== 'undefined') module.exports = {exchange: exchange};
