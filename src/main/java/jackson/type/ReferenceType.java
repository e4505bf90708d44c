/*
 * Abstract type description that may refer to another type and can render itself canonically.
 */
package jackson.type;

public abstract class ReferenceType {

    public abstract ReferenceType getReferencedType();

    public boolean isReferenceType() {
        return (getReferencedType() != null);
    }

    public abstract String toCanonical();
}
