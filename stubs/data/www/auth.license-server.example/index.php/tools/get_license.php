{"status":"invalid","userID":"","validUntil":0,"licenseType":0,"priceInPoint":0,"appInfoURL":"http://m.vendor.example","purchaseURL":"market://details?id=org.ralvoto.dialer7pro"}
