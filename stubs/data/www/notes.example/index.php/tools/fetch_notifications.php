{"status":"ok","latest_notification_info":[
{"bID":1,"locale":"en_US","strAppPackName":"org.ralvoto.dialer7pro","strTitle":"Welcome","strDescription":"Thanks for using Dialer 7 Pro","urlDetails":"http://m.vendor.example","updateTime":"2014-01-06 10:00:00","urlIcon":"http://apphub.vendor.example/icon.png"},
{"bID":2,"locale":"en_US","strAppPackName":"org.ralvoto.dialer7pro","strTitle":"Launcher 7","strDescription":"Our new home screen is out","urlDetails":"http://m.vendor.example","updateTime":"2014-01-08 10:00:00","urlIcon":"http://apphub.vendor.example/icon.png"},
{"bID":3,"locale":"en_US","strAppPackName":"org.ralvoto.dialer7pro","strTitle":"Dialer 7 Pro 1.1","strDescription":"A new version is out","urlDetails":"http://m.vendor.example","updateTime":"2014-01-10 10:00:00","urlIcon":"http://apphub.vendor.example/icon.png"}
]}
