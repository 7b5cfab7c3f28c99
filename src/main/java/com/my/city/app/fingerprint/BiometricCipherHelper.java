/*
 * Sets up an AES/CBC/PKCS7 cipher tied to a key in the Android keystore that needs user
 * authentication, so the cipher can be passed to a biometric prompt. generateKey creates that key
 * under a fixed alias, and initCipher reads it back by the same alias and initializes the shared
 * cipher field for encryption. initCipher returns false on every failure path. Each of those paths
 * also sets a preference flag asking for a new key and, only when isFromApp is true, shows a toast
 * or a dialog. getCipher returns whatever initCipher last assigned, so it is null before the first
 * call.
 */
package com.my.city.app.fingerprint;

import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import com.my.city.app.Print;
import com.my.city.app.R;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Functions;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class BiometricCipherHelper {

    /**
     * Used both to open the keystore and as the provider name for KeyGenerator.
     */
    private static final String KEY_STORE_NAME = "AndroidKeyStore";
    /**
     * generateKey stores the key under this alias and initCipher looks it up under it, so both
     * must use the same value.
     */
    private static final String FINGERPRINT_KEY_NAME = "mycivic-fingerprint";
    /**
     * Assigned before the key is loaded, so it can hold an uninitialized instance if a later
     * keystore step fails.
     */
    private Cipher cipher;
    private Context context;

    public BiometricCipherHelper(Context context) {
        this.context = context;
    }

    public Cipher getCipher() {
        return cipher;
    }

    public boolean initCipher(boolean isFromApp) {

        try {
            // The block mode and padding here match those that generateKey allows for the key.
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException e) {
            AppPreference.getInstance(context).setShouldGenerateKeyForBiometric(true);
            if (isFromApp) {
                Functions.showToast(context, context.getString(R.string.username_password_sign_in));
            }
            return false;
        } catch (NoSuchPaddingException e) {
            AppPreference.getInstance(context).setShouldGenerateKeyForBiometric(true);
            if (isFromApp) {
                Functions.showToast(context, context.getString(R.string.username_password_sign_in));
            }
            return false;
        }

        try {
            KeyStore keyStore;
            keyStore = KeyStore.getInstance(KEY_STORE_NAME);
            // The Android keystore is loaded with null because it takes no stream or password, and
            // it must be loaded before getKey.
            keyStore.load(null);
            SecretKey key;
            // Initialize the cipher with the stored key so it can be used for biometric authentication.
            key = (SecretKey) keyStore.getKey(FINGERPRINT_KEY_NAME, null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            // KeyPermanentlyInvalidatedException extends InvalidKeyException, so it must be caught
            // before the multi-catch below. It is the only case that gets a dialog instead of a
            // toast.
            AppPreference.getInstance(context).setShouldGenerateKeyForBiometric(true);
            if (isFromApp) {
                Functions.showSimpleDialog(context, context.getString(R.string.device_security_changes), context.getString(R.string.fingerprint_security_changes), context.getString(R.string.ok));
            }
            return false;
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            // Only this branch logs the exception.
            Print.printMessage(e);

            AppPreference.getInstance(context).setShouldGenerateKeyForBiometric(true);
            if (isFromApp) {
                Functions.showToast(context, context.getString(R.string.username_password_sign_in));
            }
            return false;
        }
    }

    /**
     * Failures are only logged, so callers cannot tell from this method whether a key now exists.
     */
    public void generateKey() {

        KeyStore keyStore;
        KeyGenerator keyGenerator;
        try {
            keyStore = KeyStore.getInstance(KEY_STORE_NAME);
            keyStore.load(null);
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE_NAME);


            // Requiring user authentication means the key can be used only after the user
            // authenticates, and the spec limits it to CBC with PKCS7 padding.
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(FINGERPRINT_KEY_NAME,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // setInvalidatedByBiometricEnrollment is only available from API 24 (N), so older
            // devices skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setInvalidatedByBiometricEnrollment(true);
            }

            keyGenerator.init(builder.build());

            keyGenerator.generateKey();

        } catch (KeyStoreException
                | NoSuchAlgorithmException
                | NoSuchProviderException
                | InvalidAlgorithmParameterException
                | CertificateException
                | IOException exc) {
            Print.printMessage(exc);
        }
    }
}
