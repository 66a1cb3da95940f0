import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/*
 * Encrypts the password kept in the front-panel state file and decrypts it again: AES, written
 * as Base64 so that the file stays one line of text.
 */
public class Protection {
	private static final SecretKeySpec KEY = new SecretKeySpec("fp-state-passwd!".getBytes(StandardCharsets.US_ASCII), "AES");

	public String encrypt(String plain) throws GeneralSecurityException {
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, KEY);
		return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
	}

	public String decrypt(String coded) throws GeneralSecurityException {
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, KEY);
		return new String(c.doFinal(Base64.getDecoder().decode(coded)), StandardCharsets.UTF_8);
	}
}
