package pricing

/**
 * How a price is shown per smaller unit: divided by [unit] (12 months a year, 4 weeks a month)
 * and put into the text resource [textRes].
 */
data class PriceTemplate(
    val unit: Int,
    val textRes: Int,
)
