var RATES = [['CNY', '人民币', 100], ['USD', '美元', 710.00], ['EUR', '欧元', 775.00],
	['JPY', '日元', 4.75], ['HKD', '港币', 91.00], ['GBP', '英镑', 905.00]];

if (typeof module !== 'undefined') module.exports = {RATES: RATES};
