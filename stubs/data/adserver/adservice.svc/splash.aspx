<!DOCTYPE html>
<html><head><meta name="viewport" content="width=device-width"></head>
<body style="margin:0;background:#8e24aa">
<a href="http://webservice1.adserver.example/target/click;adId=s1;adType=direct;intentType=view;intent=http://www.videohost.example/app;NotiImageNumber=1;NotiTitle=An%20app;NotiToast=Opening%20the%20app;SmsEmailText=;"><img src="/images/splash1.png" style="width:100%;height:100%"></a>
</body></html>
