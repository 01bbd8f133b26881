package es.peldevan.is.gpsalarm.free.d;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Debug;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Mechanism to check the validity of the installation. It checks that the app
 * signature matches the expected one and that there is no debugger
 * connected.
 * 
 */
public final class LicenseChecker {
	private Context context;

	public LicenseChecker(Context context) {
		this.context = context;
	}

	/**
	 * The installation is valid only when the signature matches and no debugger is attached.
	 */
	public final boolean isValid() {

		// toString(16) drops leading zeros, so the expected value must be written without them and
		// may be shorter than 32 digits.
		boolean signatureMatches = matchesSignature("86ea1f10dd467633699232a75bcaa6d5");
		boolean debuggerDisconnected = !Debug.isDebuggerConnected();
		return signatureMatches && debuggerDisconnected;
	}

	private boolean matchesSignature(String signature) {
		boolean valid = false;

		// Any exception, including a missing signature array, leaves the result false.
		try {
			Signature[] signatures = this.context.getPackageManager()
					.getPackageInfo(this.context.getPackageName(),
							PackageManager.GET_SIGNATURES).signatures;
			MessageDigest md = MessageDigest.getInstance("MD5");
			// Only the first signature is hashed.
			md.update(signatures[0].toByteArray());
			String publicKey = new BigInteger(1, md.digest()).toString(16);
			if (publicKey.equals(signature)) {
				valid = true;
			}
		} catch (Exception e) {
			// Any failure leaves the signature as not matching.
		}

		return valid;
	}
}
