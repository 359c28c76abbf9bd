package com.ixnebex.huozhongvpn.ui.MyAccount
