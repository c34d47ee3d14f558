// Stand-in for the XG SDK's registration entry (not served by any registry).
package unnamed;

public final class RegisterInfo {
	public int status;
	public long accessId;
	public String accessKey;
	public String token;
}
