// Stand-in for the Getui update plugin's download record (not served by any registry).
package unnamed;

final class DownloadInfo {
	int status;
}
