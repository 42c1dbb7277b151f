/*
 * Replaces the alpha byte of an ARGB colour int with an opacity picked from a 0 to 100 percentage,
 * keeping the RGB bytes unchanged.
 */
package landezo.matrixtelematics.com.matrixfleet.extentions

fun Int.addTranslucency(translucency: Int): Int {
    // Values are bucketed by tens, and any input outside 0..100 falls back to fully opaque.
    val alpha: String = when (translucency) {
        100 -> "FF"
        in 90..99 -> "F2"
        in 80..89 -> "D9"
        in 70..79 -> "BF"
        in 60..69 -> "A6"
        in 50..59 -> "8C"
        in 40..49 -> "73"
        in 30..39 -> "59"
        in 20..29 -> "40"
        in 10..19 -> "26"
        in 1..9 -> "0F"
        0 -> "00"
        else -> "FF"
    }
    val hex = Integer.toHexString(this).padStart(8, '0')
    var output = ""
    // The hex value is zero-padded to 8 digits so the top byte is always present.
    if (hex.length == 8) {
        var i = 0
        for (char in hex) {
            if (i > 1) {
                output += char
            } else if (i == 1) {
                // At index 1 the two alpha digits are dropped and the new alpha is used instead;
                // digits from index 2 onward are appended. For example, 0xFF336699 at 50 becomes
                // "8C336699".
                output = alpha
            }
            i++
        }
    }
    // The value is parsed as a Long because alphas of 80 and above exceed Int's maximum.
    return java.lang.Long.parseLong(output, 16).toInt()
}
