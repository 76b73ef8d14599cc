/*
 * Immutable protocol name plus major and minor numbers, with HTTP_1_1 as a shared instance.
 */
package unnamed;

public final class ProtocolVersion
{
    public static final ProtocolVersion HTTP_1_1;
    public final String name;
    public final int major;
    public final int minor;
    
    static {
        HTTP_1_1 = new ProtocolVersion("HTTP", 1, 1);
    }
    
    public ProtocolVersion(final String name, final int major, final int minor) {
        this.name = name;
        this.major = major;
        this.minor = minor;
    }
    
    /**
     * Name comparison is case-sensitive, so "http" 1.1 differs from HTTP_1_1. A null name would
     * throw NullPointerException here and in hashCode.
     */
    @Override
    public final boolean equals(final Object o) {
        if (this != o) {
            if (!(o instanceof ProtocolVersion)) {
                return false;
            }
            final ProtocolVersion protocolVersion = (ProtocolVersion)o;
            if (!this.name.equals(protocolVersion.name) || this.major != protocolVersion.major || this.minor != protocolVersion.minor) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Combines name, major and minor with multiplier 31, using the same three fields as equals, so
     * equal versions hash alike.
     */
    @Override
    public final int hashCode() {
        return (this.name.hashCode() * 31 + Integer.hashCode(this.major)) * 31 + Integer.hashCode(this.minor);
    }
    
    /**
     * For example, HTTP_1_1 prints as HTTP/1.1.
     */
    @Override
    public final String toString() {
        return this.name + "/" + this.major + "." + this.minor;
    }
}
