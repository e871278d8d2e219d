{"status":"ok","app_list":[
{"strAppPackName":"org.ralvoto.dialer7pro","strTitle":"Dialer 7 Pro","strDescription":"The iOS 7 style phone dialer","urlIcon":"http://apphub.vendor.example/icon.png","urlApk":"http://apk.vendor.example/Dialer7Pro.apk"},
{"strAppPackName":"org.ralvoto.launcher7","strTitle":"Launcher 7","strDescription":"The iOS 7 style home screen","urlIcon":"http://apphub.vendor.example/icon.png","urlApk":"http://apk.vendor.example/launcher7.html"}
]}
