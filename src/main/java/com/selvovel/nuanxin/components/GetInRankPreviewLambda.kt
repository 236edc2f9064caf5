package com.selvovel.nuanxin.components
