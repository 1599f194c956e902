/*
 * Gates contactless payment requests behind device-integrity checks and hands accepted requests,
 * by reflection, to a handler object held in EncryptedFile$5b4f579f. Each public method first
 * requires that handler to be set, then runs root, debuggable, debugger, emulator and tamper
 * checks. Only in builds that are neither DEBUG nor RELEASE_FOR_DEVELOP does a failed check block
 * the request. A blocked request is reported twice: to the handler's setKeysetPrefName method and
 * to the listener's GeneralSecurityException callback. A passing request goes to a handler method
 * looked up by name on the class returned by setKeysetPrefName.EncryptedFile, together with the
 * confirmation mode. Two static int counters are shared by both methods and are rewritten on each
 * call.
 */
package core.reader.fttecnologias.com.ftreadermanager.common;

import android.app.Activity;

import core.reader.fttecnologias.com.customutils.enums.CompilationType;
import core.reader.fttecnologias.com.customutils.structs.CurrencyInfo;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessReaderResponse;
import core.reader.fttecnologias.com.ftreadermanager.enums.AuthorizationType;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralException;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralSecurityException;
import core.reader.fttecnologias.com.ftreadermanager.enums.TransactionConfirmationMode;
import core.reader.fttecnologias.com.ftreadermanager.util.EnvironmentVariablesManager;

public class ftContactlessManager {
	/**
	 * Static counter written modulo 128 from setKeysetAlias, so it always stays in 0..127; it is
	 * shared across all instances and both methods.
	 */
	private static int EncryptedFile$EncryptedFileInputStream;
	/**
	 * Static counter paired with the one above, each being recomputed from the other plus a
	 * constant.
	 */
	private static int setKeysetAlias;
	/**
	 * Handler instance that receives every reflective call; while it is null, both methods report
	 * INIT_INTERNAL_MANAGER and return.
	 */
	private onContactlessCardResponse EncryptedFile$5b4f579f;

	/**
	 * Confirmation mode passed unchanged as the TransactionConfirmationMode argument of each
	 * forwarded request and echoed in the warning log.
	 */
	private TransactionConfirmationMode openFileInput = TransactionConfirmationMode.AUTOMATIC_CONFIRMATION;

	public void doTaxTransaction(final Activity activity, onContactlessReaderResponse onContactlessReaderResponse, int slot,
								 final double amount, final CurrencyInfo currency, final int cashBack, final double taxPercentage,
								 final double taxValue, int ivaType, boolean withServiceCharge,
								 final String message) {
		try {
			// Example: if setKeysetAlias is 100, i becomes 131 and the other counter becomes 131 %
			// 128 = 3.
			int i = setKeysetAlias + 31;
			EncryptedFile$EncryptedFileInputStream = i % 128;
			int n = i % 2;
			boolean emulatorDetected = false;
			int l = 0;
			try {
				// Precondition: the handler must be set before any check runs, otherwise the
				// listener gets INIT_INTERNAL_MANAGER and nothing else happens.
				if (EncryptedFile$5b4f579f == null) {
					onContactlessReaderResponse.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER,
							"Manager is not initialized, first call \"initService\" method");
					return;
				}
				int j = EncryptedFile$EncryptedFileInputStream + 125;
				setKeysetAlias = j % 128;
				int k = j % 2;
				final boolean isDeviceRooted = core.reader.fttecnologias.com.ftreadermanager.util.security2.RootCheckerUtility.isDeviceRooted(activity);
				final boolean isDeviceABugger = core.reader.fttecnologias.com.ftreadermanager.util.security2.DebugCheckerUtility.isDebuggable(activity);
				final boolean debuggerDetected = core.reader.fttecnologias.com.ftreadermanager.util.security2.DebugCheckerUtility.detectDebugger();
				final boolean emulator = core.reader.fttecnologias.com.ftreadermanager.util.security2.EmulatorCheckerUtility.isEmulator();
				core.reader.fttecnologias.com.ftreadermanager.util.security2.TamperDetectionUtility.isAppTampered(activity);
				int n2;
				// n2 is 54 only in DEBUG builds, which sends control to the unchecked forwarding
				// branch further down; example: in a RELEASE_FOR_DEVELOP build n2 is 33 but the
				// second condition still skips the checks.
				if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG)) {
					n2 = 33;
				} else {
					n2 = 54;
				}
				// Security checks only run outside debug and develop builds
				if (n2 == 33 && !EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {
					// Checks are tested in a fixed order, rooted first, then debuggable or
					// debugger, then emulator, so a rooted device is always reported as ROOTED
					// even if the other checks would also fail.
					if (isDeviceRooted) {
						// The card response handler is invoked reflectively
						try {
							((Class<?>) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
									.getMethod("setKeysetPrefName", Activity.class, onContactlessReaderResponse.class,
											GeneralSecurityException.class)
									.invoke(EncryptedFile$5b4f579f, activity, onContactlessReaderResponse,
											GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
						} catch (Throwable throwable) {
							Throwable cause = throwable.getCause();
							if (cause != null) {
								throw cause;
							}
							throw throwable;
						}
						// The listener is notified only after the handler call returns normally,
						// and the return keeps the transaction from being forwarded.
						onContactlessReaderResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
						int m = setKeysetAlias + 35;
						EncryptedFile$EncryptedFileInputStream = m % 128;
						return;
					} else {
						// Either a debuggable app or an attached debugger is enough to take the
						// STATE_DEVICE_IS_DEBUG branch.
						if (!isDeviceABugger && !debuggerDetected) {
							if (emulator) {
								try {
									((Class<?>) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
											.getMethod("setKeysetPrefName", Activity.class, onContactlessReaderResponse.class,
													GeneralSecurityException.class)
											.invoke(EncryptedFile$5b4f579f, activity, onContactlessReaderResponse,
													GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
								} catch (Throwable throwable) {
									Throwable cause = throwable.getCause();
									if (cause != null) {
										throw cause;
									}
									throw throwable;
								}
								// Unlike the other failures there is no return here; the flag set
								// below makes control leave the check chain without forwarding the
								// transaction.
								onContactlessReaderResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
								l = setKeysetAlias + 83;
								EncryptedFile$EncryptedFileInputStream = l % 128;
								emulatorDetected = true;
							} else {
								// Reached only when every check passes, so this is the normal
								// release path.
								CustomUtils.printLog('W', "ContactlessReaderTAG", "Transaction Confirmation Mode: " + openFileInput);
								// The argument list must match the parameter type list in order
								// and kind, because getMethod resolves by exact signature; the
								// boolean after cashBack is always passed as true from this
								// method.
								try {
									((Class<?>) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
											.getMethod("EncryptedFile", Activity.class, onContactlessReaderResponse.class,
													int.class, double.class, CurrencyInfo.class, int.class, boolean.class,
													double.class, double.class, int.class, boolean.class,
													TransactionConfirmationMode.class, String.class)
											.invoke(EncryptedFile$5b4f579f, activity, onContactlessReaderResponse, slot, amount,
													currency, cashBack, true, taxPercentage, taxValue, ivaType,
													withServiceCharge, openFileInput, message);
								} catch (Throwable throwable) {
									// A handler exception arrives wrapped by Method.invoke, so its
									// cause is rethrown to give callers the original exception; a
									// throwable without a cause is rethrown as is.
									Throwable cause = throwable.getCause();
									if (cause != null) {
										throw cause;
									}
									throw throwable;
								}
								return;
							}
						} else {
							try {
								((Class<?>) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
										.getMethod("setKeysetPrefName", Activity.class, onContactlessReaderResponse.class,
												GeneralSecurityException.class)
										.invoke(EncryptedFile$5b4f579f, activity, onContactlessReaderResponse,
												GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
							} catch (Throwable throwable) {
								Throwable cause = throwable.getCause();
								if (cause != null) {
									throw cause;
								}
								throw throwable;
							}
							onContactlessReaderResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
							return;
						}
					}
				} else {
					// Reached in DEBUG and RELEASE_FOR_DEVELOP builds; the request is forwarded
					// with the same arguments as the checked path, but without any integrity gate.
					CustomUtils.printLog('W', "ContactlessReaderTAG", "Transaction Confirmation Mode: " + openFileInput);
					try {
						((Class<?>) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
								.getMethod("EncryptedFile", Activity.class, onContactlessReaderResponse.class,
										int.class, double.class, CurrencyInfo.class, int.class, boolean.class,
										double.class, double.class, int.class, boolean.class,
										TransactionConfirmationMode.class, String.class)
								.invoke(EncryptedFile$5b4f579f, activity, onContactlessReaderResponse, slot, amount,
										currency, cashBack, true, taxPercentage, taxValue, ivaType,
										withServiceCharge, openFileInput, message);
					} catch (Throwable throwable) {
						Throwable cause = throwable.getCause();
						if (cause != null) {
							throw cause;
						}
						throw throwable;
					}
				}
			} catch (final Exception e) {
				// Only Exception subclasses are logged here before being rethrown; Errors and
				// other Throwables bypass the log and go straight to the outer handler.
				CustomUtils.printLog('I', "ContactlessReaderTAG", "doTransaction Exception: " + e.getMessage());
				throw e;
			}
			if (emulatorDetected && l % 2 != 0) {
				int m = 85 / 0;
			}
		} catch (Throwable undeclared$) {
			// Any throwable, checked or not, leaves the method as whatever rethrow$ returns, which
			// lets the method throw without declaring checked exceptions.
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Same gating as doTaxTransaction, but it forwards to a check-in handler method with
	 * AuthorizationType.CHECKIN and the ecrTransNumber instead of cash-back and tax-type values.
	 */
	public void doCheckInTransaction(final Activity activity, onContactlessReaderResponse onContactlessReaderResponse, int slot,
									 final double amount, final CurrencyInfo currency, boolean withServiceCharge,
									 final double taxPercentage, final double taxValue, String ecrTransNumber,
									 final String message) {
		try {
			boolean debugDetected = false;
			int l = 0;
			try {
				// Precondition: the handler must be set, otherwise the listener gets
				// INIT_INTERNAL_MANAGER and no check or call runs.
				if (EncryptedFile$5b4f579f == null) {
					onContactlessReaderResponse.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER,
							"Manager is not initialized, first call \"initService\" method");
					return;
				}
				boolean isDeviceComprised = core.reader.fttecnologias.com.ftreadermanager.util.security2.RootCheckerUtility.isDeviceRooted(activity);
				boolean isDeviceABugger = core.reader.fttecnologias.com.ftreadermanager.util.security2.DebugCheckerUtility.isDebuggable(activity);
				boolean debuggerDetected = core.reader.fttecnologias.com.ftreadermanager.util.security2.DebugCheckerUtility.detectDebugger();
				boolean emulator = core.reader.fttecnologias.com.ftreadermanager.util.security2.EmulatorCheckerUtility.isEmulator();
				core.reader.fttecnologias.com.ftreadermanager.util.security2.TamperDetectionUtility.isAppTampered(activity);
				// j is 45 only in DEBUG builds, which skips the whole check block and falls
				// through to the forwarding step further down.
				int j = !EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG)?75:45;
				if (j != 45) {
					int k = EncryptedFile$EncryptedFileInputStream + 87;
					setKeysetAlias = k % 128;
					int p = k % 2;
					// In RELEASE_FOR_DEVELOP builds this is false, so control also falls through
					// to that unchecked forwarding step.
					if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {
						int q = setKeysetAlias + 45;
						EncryptedFile$EncryptedFileInputStream = q % 128;
						int r;
						// r is 22 for a rooted device, which selects the ROOTED report branch
						// further down.
						if (isDeviceComprised) {
							r = 22;
						} else {
							r = 89;
						}
						if (r != 22) {
							if (!isDeviceABugger && !debuggerDetected) {
								int m;
								// m is 26 for an emulator, which selects the emulator report; 8
								// means the request is forwarded.
								if (!emulator) {
									m = 8;
								} else {
									m = 26;
								}
								if (m != 26) {
									CustomUtils.printLog('W', "ContactlessReaderTAG", "Transaction Confirmation Mode: " + openFileInput);
									// getDeclaredMethod only finds methods declared by that class
									// itself, not inherited ones, so EncryptedFile$Builder must be
									// declared on the resolved class with exactly this parameter
									// list.
									try {
										((Class<?>) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
												.getDeclaredMethod("EncryptedFile$Builder", Activity.class,
														onContactlessReaderResponse.class, int.class, double.class,
														CurrencyInfo.class, boolean.class, double.class, double.class,
														TransactionConfirmationMode.class, String.class,
														AuthorizationType.class, String.class)
												.invoke(EncryptedFile$5b4f579f, activity, onContactlessReaderResponse, slot,
														amount, currency, withServiceCharge, taxPercentage, taxValue,
														openFileInput, ecrTransNumber, AuthorizationType.CHECKIN, message);
									} catch (Throwable throwable) {
										Throwable cause = throwable.getCause();
										if (cause != null) {
											throw cause;
										}
										throw throwable;
									}
									return;
								} else {
									try {
										((Class<?>) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
												.getMethod("setKeysetPrefName", Activity.class,
														onContactlessReaderResponse.class, GeneralSecurityException.class)
												.invoke(EncryptedFile$5b4f579f, activity, onContactlessReaderResponse,
														GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
									} catch (Throwable throwable) {
										Throwable cause = throwable.getCause();
										if (cause != null) {
											throw cause;
										}
										throw throwable;
									}
									onContactlessReaderResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
									return;
								}
							} else {
								// After the DEBUG report there is no return; debugDetected is set
								// so the forwarding step below is skipped.
								try {
									((Class<?>) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
											.getMethod("setKeysetPrefName", Activity.class,
													onContactlessReaderResponse.class, GeneralSecurityException.class)
											.invoke(EncryptedFile$5b4f579f, activity, onContactlessReaderResponse,
													GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
								} catch (Throwable throwable) {
									Throwable cause = throwable.getCause();
									if (cause != null) {
										throw cause;
									}
									throw throwable;
								}
								onContactlessReaderResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
								l = EncryptedFile$EncryptedFileInputStream + 47;
								setKeysetAlias = l % 128;
								debugDetected = true;
							}
						} else {
							// Rooted branch: the handler and then the listener are told
							// STATE_DEVICE_IS_ROOTED, and the method returns without forwarding.
							int n = EncryptedFile$EncryptedFileInputStream + 121;
							setKeysetAlias = n % 128;
							int o = n % 2;
							try {
								((Class<?>) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
										.getMethod("setKeysetPrefName", Activity.class,
												onContactlessReaderResponse.class, GeneralSecurityException.class)
										.invoke(EncryptedFile$5b4f579f, activity, onContactlessReaderResponse,
												GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
							} catch (Throwable throwable) {
								Throwable cause = throwable.getCause();
								if (cause != null) {
									throw cause;
								}
								throw throwable;
							}
							onContactlessReaderResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
							return;
						}
					}
				}
				// Reached in DEBUG or RELEASE_FOR_DEVELOP builds, where the request is forwarded,
				// or after a debug report, where debugDetected blocks forwarding.
				if (!debugDetected) {
					CustomUtils.printLog('W', "ContactlessReaderTAG", "Transaction Confirmation Mode: " + openFileInput);
					try {
						((Class<?>) setKeysetPrefName.EncryptedFile((char) 0, 66, 0))
								.getDeclaredMethod("EncryptedFile$Builder", Activity.class,
										onContactlessReaderResponse.class, int.class, double.class,
										CurrencyInfo.class, boolean.class, double.class, double.class,
										TransactionConfirmationMode.class, String.class,
										AuthorizationType.class, String.class)
								.invoke(EncryptedFile$5b4f579f, activity, onContactlessReaderResponse, slot,
										amount, currency, withServiceCharge, taxPercentage, taxValue,
										openFileInput, ecrTransNumber, AuthorizationType.CHECKIN, message);
					} catch (Throwable throwable) {
						Throwable cause = throwable.getCause();
						if (cause != null) {
							throw cause;
						}
						throw throwable;
					}
				}
			} catch (final Exception e) {
				// Uses the same log text as doTaxTransaction, so log lines from the two methods
				// look identical; the exception is rethrown after logging.
				CustomUtils.printLog('I', "ContactlessReaderTAG", "doTransaction Exception: " + e.getMessage());
				throw e;
			}
			if (debugDetected && l % 2 == 0) {
				int length = ((Object[]) null).length;
			}
		} catch (Throwable undeclared$) {
			// Every throwable from this method leaves as the result of rethrow$, just as in
			// doTaxTransaction.
			throw rethrow$(undeclared$);
		}
	}
}
