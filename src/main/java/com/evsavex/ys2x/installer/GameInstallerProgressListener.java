package com.evsavex.ys2x.installer;

/**
 * Interface definition for a callback to be invoked when install progress
 * events are updated.
 */
public interface GameInstallerProgressListener {

	/**
	 * The installation process has finished.
	 */
	public void onInstallFinished(boolean success);

	/**
	 * There is not enough space to complete the installation.
	 */
	public void onNoFreeSpaceError(int missingMegabytes);

	/**
	 * Internet connection error.
	 */
	public void onNoInternetError();

	/**
	 * The package installation is starting.
	 * 
	 * @param packageName
	 *            Package name
	 * @param index
	 *            Package index
	 */
	public void onPackageBegin(String packageName, int index);

	/**
	 * The package is currently downloading from internet.
	 * 
	 * @param percentage
	 *            Download progress
	 */
	public void onPackageDownload(int percentage);

	/**
	 * The package has been successfully installed.
	 * 
	 * @param packageName
	 *            Package name
	 */
	public void onPackageDone(String packageName);

	/**
	 * The package is currently verifying files.
	 */
	public void onPackageVerify();

	/**
	 * Notifies that a package can't be installed.
	 * 
	 * @param packageName
	 *            Package name
	 * @param errorCode
	 *            Error code
	 */
	public void onPackageError(String packageName, int errorCode);

	/**
	 * The package is currently unpacking assets.
	 * 
	 * @param packageName
	 *            Package name
	 * @param asset
	 *            Current asset being unpacked
	 */
	public void onPackageUnpack(String packageName, int asset);

	/**
	 * Notifies that the SD card cannot be accessed.
	 */
	public void onSdCardError(String reason);
}
