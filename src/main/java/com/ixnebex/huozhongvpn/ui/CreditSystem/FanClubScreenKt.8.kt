package com.ixnebex.huozhongvpn.ui.CreditSystem
