<html><head><style>body{margin:0;padding:0;background:#ff7043;}</style></head>
<body><a href="http://www.videohost.example/online-banner?adId=b9"><img src="http://webservice1.adserver.example/images/banner1.png" style="width:320px;height:48px"></a></body></html>
