package com.ixnebex.huozhongvpn.ui.AI
