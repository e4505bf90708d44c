/*
 * Holds an installation id and auth token with value equality. Two instances are equal when both
 * fields match, and two nulls count as a match.
 */
package installation

class InstallationIdentity(val fid: String?, val authToken: String?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InstallationIdentity) return false

        if (fid != other.fid) return false
        if (authToken != other.authToken) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash combines the same two fields as equals, with null hashing to 0.
        var result = fid?.hashCode() ?: 0
        result = 31 * result + (authToken?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FirebaseInstallationId(fid=$fid, authToken=$authToken)"
    }
}
