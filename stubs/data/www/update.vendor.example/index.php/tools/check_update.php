{"versionCode":2,"versionName":"1.1","url":"market://details?id=org.ralvoto.dialer7pro"}
