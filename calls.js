// The game's bridge calls, one a line, as its script writes them; "relaunch" restarts the app.
jsb.reflection.callStaticMethod("org/cocos2dx/javascript/AppActivity", "checkCode", "(IIII)I", 1, 2, 3, 4);
jsb.reflection.callStaticMethod("org/cocos2dx/javascript/AppActivity", "getVersionName", "()Ljava/lang/String;");
jsb.reflection.callStaticMethod("org/cocos2dx/javascript/AppActivity", "saveNextOpen", "(Ljava/lang/String;)V", "1");
relaunch
jsb.reflection.callStaticMethod("org/cocos2dx/javascript/AppActivity", "callFullScreenAD", "(I)V", 1);
