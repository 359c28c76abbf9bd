package com.ixnebex.huozhongvpn.Network

/**
 * Ticket list entry and ticket detail of the older work-order screens (TicketViewModel); only
 * their types are named there, no field is read.
 */
class UserTicketRequest

class UserTicketRequestDetail
