package com.talbenex.cloud.data.model.response

/**
 * The answer to an order sent to a printer: the id of the print project it made.
 */
data class SendOrderResponse(val id: Int)
