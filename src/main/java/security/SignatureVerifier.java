/*
 * Checks that a text was signed with the private key matching a given Base64 public key.
 * verifyData rejects empty inputs, decodes the key through decodePublicKey and hands it to
 * verifySignature. verifySignature Base64-decodes the signature and runs the algorithm named by
 * SIGNATURE_ALGORITHM over the text's bytes. Bad input is logged under TAG and reported as false,
 * while a missing algorithm is rethrown as a RuntimeException.
 */
package security;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import strings.StringDecoder;

public final class SignatureVerifier {
  /**
   * The algorithm names and the log tag are decoded once, when the class is initialized.
   */
  public static final String KEY_ALGORITHM = StringDecoder.decode("", "");
  public static final String SIGNATURE_ALGORITHM =
      StringDecoder.decode("", "");
  public static final String TAG = StringDecoder.decode("", "");

  public static boolean verifyData(String base64PublicKey, String signedData, String signature) {
    // TextUtils.isEmpty treats null and "" alike, so any missing argument returns false before the
    // key is touched.
    if (TextUtils.isEmpty(signedData) ||
        TextUtils.isEmpty(base64PublicKey) ||
        TextUtils.isEmpty(signature)) {
      Log.w(TAG, StringDecoder.decode("", ""));
      return false;
    }

    try {
      PublicKey key = decodePublicKey(base64PublicKey);
      return verifySignature(key, signedData, signature);
    } catch (IOException e) {
      Log.e(TAG, StringDecoder.decode("", "") + e.getMessage());
      return false;
    }
  }

  public static PublicKey decodePublicKey(String base64PublicKey) throws IOException {
    try {
      // Flag 0 is Base64.DEFAULT; the decoded bytes must be an X.509 SubjectPublicKeyInfo encoding
      // for generatePublic to accept them.
      byte[] decodedKey = Base64.decode(base64PublicKey, 0);
      KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
      return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
    } catch (NoSuchAlgorithmException e) {
      // A missing algorithm is a platform problem rather than bad input, so it is not turned into
      // a false result.
      throw new RuntimeException(e);
    } catch (InvalidKeySpecException e) {
      String msg = StringDecoder.decode("", "") + e;
      Log.w(TAG, msg);
      throw new IOException(msg);
    }
  }

  /**
   * Returns a boxed Boolean that is TRUE or FALSE on every path that returns.
   */
  public static Boolean verifySignature(PublicKey publicKey, String signedData, String signature) {
    byte[] signatureBytes;
    try {
      signatureBytes = Base64.decode(signature, 0);
    } catch (IllegalArgumentException e) {
      Log.w(TAG, StringDecoder.decode("", ""));
      return Boolean.FALSE;
    }
    try {
      Signature signatureAlgorithm = Signature.getInstance(SIGNATURE_ALGORITHM);
      signatureAlgorithm.initVerify(publicKey);
      // getBytes() uses the platform default charset, so signer and verifier must encode non-ASCII
      // text the same way.
      signatureAlgorithm.update(signedData.getBytes());
      if (!signatureAlgorithm.verify(signatureBytes)) {
        Log.w(TAG, StringDecoder.decode("", ""));
        return Boolean.FALSE;
      }
      return true;
    } catch (NoSuchAlgorithmException e) {
      throw new RuntimeException(e);
    } catch (InvalidKeyException e) {
      // An unusable key or a failure inside the signature engine is only logged and falls through
      // to the false return at the end.
      Log.e(TAG, StringDecoder.decode("", ""));
    } catch (SignatureException e) {
      Log.e(TAG, StringDecoder.decode("",
          ""));
    }
    return Boolean.FALSE;
  }
}
