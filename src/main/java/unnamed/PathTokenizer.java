package unnamed;

/**
 * Reads SVG path data from position on: numbers (sign, fraction, exponent) and the separators
 * (spaces and commas) between them.
 */
public class PathTokenizer {
    private final String data;
    /**
     * This is public so callers can read and move it between number reads.
     */
    public int position;

    public PathTokenizer(String data, int start) {
        this.data = data;
        this.position = start;
    }

    public void skipSeparators() {
        while (position < data.length()
                && (Character.isWhitespace(data.charAt(position)) || data.charAt(position) == ',')) {
            position++;
        }
    }

    public void advance() {
        position++;
    }

    /**
     * Reads the number at position and the separators after it. A sign or a second decimal
     * point starts the next number, so "10-5" and "1.5.5" are two numbers each.
     */
    public float nextFloat() {
        // Float.parseFloat throws NumberFormatException when no number was read, for example at a
        // letter, a lone "-" or "1e".
        int start = position;
        skipSign();
        boolean dot = false;
        while (position < data.length()) {
            char c = data.charAt(position);
            if (c == '.' && !dot) {
                dot = true;
            } else if (c == 'e' || c == 'E') {
                // The exponent's sign and digits are taken whole and end the number, so "2e-3"
                // reads as 0.002.
                position++;
                skipSign();
                skipDigits();
                break;
            } else if (!Character.isDigit(c)) {
                break;
            }
            position++;
        }
        float value = Float.parseFloat(data.substring(start, position));
        // Trailing separators are consumed so position lands on the next number or command letter.
        skipSeparators();
        return value;
    }

    private void skipSign() {
        if (position < data.length() && (data.charAt(position) == '-' || data.charAt(position) == '+')) {
            position++;
        }
    }

    private void skipDigits() {
        while (position < data.length() && Character.isDigit(data.charAt(position))) {
            position++;
        }
    }
}
