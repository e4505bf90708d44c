package app.link;

/**
 * Carrier for a link classification:
 * <ul>
 *   <li>{@code 0} — formatted as "Applink" or "Unclassified", with the label in parentheses when present;</li>
 *   <li>any other kind — default {@link Object#toString()}.</li>
 * </ul>
 */
public final class LinkInfo {

    public final int kind;

    public final String label;

    public final boolean appLink;

    public LinkInfo(int kind, String label, boolean appLink) {
        this.kind = kind;
        this.label = label;
        this.appLink = appLink;
    }

    @Override
    public String toString() {
        switch (kind) {
            case 0: {
                String base = appLink ? "Applink" : "Unclassified";
                // A null label gives just the base, e.g. "Applink"; an empty label still gives
                // "Applink()".
                return label != null
                        ? base + "(" + label + ")"
                        : base;
            }
            default:
                // For these kinds, label and appLink are ignored.
                return super.toString();
        }
    }
}
