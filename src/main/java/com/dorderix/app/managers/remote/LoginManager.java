/*
 * Drives every authentication call against the server: email and event-code logins, registration,
 * password recovery and reset, device-token registration, account lookups and magic-link token
 * exchange. Each public method builds a request model, sends it through AuthRequests, and routes
 * the reply to a handler. The handler treats status "200" as success and maps anything else, or a
 * Volley failure, to an Error through ErrorMapper. The login paths also write to
 * SessionPreferences: credentials, the core session type and the LoginEventsModel.
 * loginWithStoredCredentials later reads those values to repeat a login without user input, so the
 * writes must happen before the stored login is replayed.
 */
package com.dorderix.app.managers.remote;

import android.util.Pair;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.helpers.DeviceIdHelper;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.LoginEventsModel;
import com.dorderix.app.models.api.magic_link.UserStatus;
import com.dorderix.app.models.enums.LoginType;
import com.dorderix.app.models.webservices.request.LoginRequestModel;
import com.dorderix.app.models.webservices.request.MagicLinkLoginRequestModel;
import com.dorderix.app.models.webservices.request.RecoverPasswordRequestModel;
import com.dorderix.app.models.webservices.request.RegisterDeviceTokenRequestModel;
import com.dorderix.app.models.webservices.request.RegisterMagicLinkRequestModel;
import com.dorderix.app.models.webservices.request.RegisterRequestModel;
import com.dorderix.app.models.webservices.request.ResendEmailRequestModel;
import com.dorderix.app.models.webservices.request.ResetPasswordRequestModel;
import com.dorderix.app.models.webservices.request.SkyLoginRequestModel;
import com.dorderix.app.models.webservices.request.TokenRequestModel;
import com.dorderix.app.models.webservices.response.AttendeeResponseModel;
import com.dorderix.app.models.webservices.response.BooleanResponseModel;
import com.dorderix.app.models.webservices.response.ExchangeMagicLinkResponseModel;
import com.dorderix.app.models.webservices.response.ResendEmailResponseModel;
import com.dorderix.app.models.webservices.response.StringResponseModel;
import com.dorderix.app.models.webservices.response.UserStatusResponseModel;
import com.dorderix.app.models.webservices.response.VoidResponseModel;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.requests.AuthRequests;

import java.util.ArrayList;

public class LoginManager {

  public static LoginManager getInstance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Replays the last login from what SessionPreferences holds. EMAIL re-sends either an event-code
   * login or a plain email and password login. MAGIC_LINK re-sends the stored email with the
   * stored secret.
   */
  public void loginWithStoredCredentials(DataCallback<AttendeeResponseModel, Error> callback) {
    final SessionPreferences sessionPrefs = SessionPreferences.getInstance();
    // A null type means no login was stored, and the caller gets a generic error without any
    // request being made.
    LoginType type = sessionPrefs.getCoreSession();
    if (type != null) {
      final String password = sessionPrefs.getPassword();
      switch (type) {
        case EMAIL:
          // The presence of a stored event decides between the event-code login and the plain
          // email and password login.
          if (SessionPreferences.getInstance().hasSkyUserEvent()) {
            final String skyEventCode = sessionPrefs.getSkyUserEventCode();
            SkyLoginRequestModel requestModel = new SkyLoginRequestModel(
                sessionPrefs.getEmail(),
                sessionPrefs.getSkyUserEventId(),
                skyEventCode);
            // The response handler is given the stored event id in its first argument and the
            // stored event code in its second. On success it passes them to setSkyLogin together
            // with the email returned by the server.
            AuthRequests.skyLogin(
                requestModel,
                model -> handleSkyLoginResponse(sessionPrefs.getSkyUserEventId(), skyEventCode, callback, model),
                error -> handleSkyLoginError(callback, error));
          } else {
            LoginRequestModel requestModel = new LoginRequestModel(
                sessionPrefs.getEmail(),
                password);
            AuthRequests.login(
                requestModel,
                model -> handleLoginResponse(password, callback, model),
                error -> handleLoginError(callback, error));
          }
          break;
        case MAGIC_LINK:
          MagicLinkLoginRequestModel requestModel =
              new MagicLinkLoginRequestModel(sessionPrefs.getEmail(), sessionPrefs.getPassword());
          AuthRequests.magicLinkLogin(
              requestModel,
              model -> handleMagicLinkResponse(password, callback, model),
              error -> handleMagicLinkError(callback, error));
          break;
        // Any other login type makes no request and calls neither onSuccess nor onError.
        default:
          break;
      }
    } else {
      callback.onError(ErrorMapper.genericError());
    }
  }

  /**
   * On "200" the session is rewritten from the response's email before the whole response model is
   * passed to onSuccess. The stored core session type is not changed here.
   */
  private static void handleSkyLoginResponse(String password, String skyEventCode, DataCallback callback, AttendeeResponseModel model) {
    if (model.statusCode.equalsIgnoreCase("200")) {
      SessionPreferences.getInstance().setSkyLogin(model.data.getEmail(), password, skyEventCode);
      callback.onSuccess(model);
    } else {
      callback.onError(ErrorMapper.fromStatusString(model.statusCode));
    }
  }

  private static void handleSkyLoginError(DataCallback callback, VolleyError error) {
    callback.onError(ErrorMapper.fromVolleyError(error));
  }

  /**
   * The email saved comes from the server response rather than from the stored email, while the
   * password is the one that was sent.
   */
  private static void handleLoginResponse(String password, DataCallback callback, AttendeeResponseModel model) {
    if (model.statusCode.equalsIgnoreCase("200")) {
      SessionPreferences.getInstance().setUserCredentials(model.data.getEmail(), password);
      callback.onSuccess(model);
    } else {
      callback.onError(ErrorMapper.fromStatusString(model.statusCode));
    }
  }

  private static void handleLoginError(DataCallback callback, VolleyError error) {
    callback.onError(ErrorMapper.fromVolleyError(error));
  }

  /**
   * Behaves like handleLoginResponse: on "200" the server's email and the sent secret are stored,
   * and the full model is returned.
   */
  private static void handleMagicLinkResponse(String password, DataCallback callback, AttendeeResponseModel model) {
    if (model.statusCode.equalsIgnoreCase("200")) {
      SessionPreferences.getInstance().setUserCredentials(model.data.getEmail(), password);
      callback.onSuccess(model);
    } else {
      callback.onError(ErrorMapper.fromStatusString(model.statusCode));
    }
  }

  private static void handleMagicLinkError(DataCallback callback, VolleyError error) {
    callback.onError(ErrorMapper.fromVolleyError(error));
  }

  /**
   * Performs an interactive email login. On success, completeEmailLogin stores credentials, the
   * core session type and a login model, then returns that model paired with an informational
   * Error built from the reply.
   */
  public void login(final String email,
                    final String password,
                    final DataCallback<Pair<LoginEventsModel, Error>, Error> callback) {
    AuthRequests.login(new LoginRequestModel(email, password), model -> handleEmailLoginResponse(email, password, callback, model), new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        callback.onError(ErrorMapper.fromVolleyError(error));
      }
    });
  }

  private void handleEmailLoginResponse(String email, String password, DataCallback callback, AttendeeResponseModel model) {
    if (model.statusCode.equalsIgnoreCase("200")) {
      // This branch runs only after the status equals "200", so parseInt yields 200. The Error
      // carries the server's message and error data as a notice alongside a successful login, not
      // as a failure.
      Error optionalError = new Error(model.errorMessage,
          Integer.parseInt(model.statusCode),
          model.errorData);
      completeEmailLogin(email, password, model.data, optionalError, callback, LoginType.EMAIL);
    } else {
      callback.onError(ErrorMapper.fromStatusString(model.statusCode));
    }
  }

  /**
   * Performs an event-code login. On "200" with data it saves the email, password and code as the
   * sky login and marks the core session as EMAIL, so loginWithStoredCredentials will take its sky
   * branch. It then returns the attendee with an informational Error.
   */
  public void skyLogin(final String email,
                       final String password,
                       final String skyCode,
                       final DataCallback<Pair<Attendee, Error>, Error> callback) {
    AuthRequests.skyLogin(new SkyLoginRequestModel(email, password, skyCode), new Response.Listener<AttendeeResponseModel>() {
      @Override
      public void onResponse(AttendeeResponseModel response) {
        handleResponse(response);
      }

      private void handleResponse(AttendeeResponseModel response) {
        if (response.statusCode.equalsIgnoreCase("200")) {
          if (response.data != null) {
            Error optionalError = new Error(response.errorMessage,
                Integer.parseInt(response.statusCode),
                response.errorData);
            // Both session writes happen before onSuccess, so a caller that replays or inspects
            // the session from the callback sees the new values.
            SessionPreferences.getInstance().setSkyLogin(email, password, skyCode);
            SessionPreferences.getInstance().setCoreSession(LoginType.EMAIL);
            callback.onSuccess(new Pair<>(response.data, optionalError));
          } else {
            // A "200" reply without an attendee is reported as a generic error, and nothing is
            // written to the session.
            callback.onError(ErrorMapper.genericError());
          }
        } else {
          callback.onError(ErrorMapper.fromStatusString(response.statusCode));
        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        callback.onError(ErrorMapper.fromVolleyError(error));
      }
    });
  }

  /**
   * Creates an account but stores nothing and does not log in. Success is signalled with a null
   * value, so callers must not read the result.
   */
  public void register(final String email,
                       final String password,
                       final DataCallback<Pair<LoginEventsModel, Error>, Error> callback) {
    AuthRequests.register(new RegisterRequestModel(email, password), new Response.Listener<AttendeeResponseModel>() {
      @Override
      public void onResponse(AttendeeResponseModel response) {
        handleResponse(response);
      }

      private void handleResponse(AttendeeResponseModel response) {
        if (response.statusCode.equalsIgnoreCase("200")) {
          callback.onSuccess(null);
        } else {
          callback.onError(ErrorMapper.fromStatusString(response.statusCode));
        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        callback.onError(ErrorMapper.fromVolleyError(error));
      }
    });
  }

  /**
   * Returns the whole response model on "200", leaving the caller to read any message it carries.
   */
  public void recoverPassword(final String email,
                              final DataCallback<StringResponseModel, Error> callback) {
    AuthRequests.recoverPassword(new RecoverPasswordRequestModel(email), new Response.Listener<StringResponseModel>() {
      @Override
      public void onResponse(StringResponseModel response) {
        handleResponse(response);
      }

      private void handleResponse(StringResponseModel response) {
        if (response.statusCode.equalsIgnoreCase("200")) {
          callback.onSuccess(response);
        } else {
          callback.onError(ErrorMapper.fromStatusString(response.statusCode));
        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        callback.onError(ErrorMapper.fromVolleyError(error));
      }
    });
  }

  /**
   * Resets the password and returns the attendee from the reply, which may be null. Unlike
   * resetPasswordAndLogin it writes nothing to SessionPreferences.
   */
  public void resetPassword(final String token,
                            final String email,
                            final String password,
                            final DataCallback<Attendee, Error> callback) {
    AuthRequests.resetPassword(
        new ResetPasswordRequestModel(token, email, password),
        new Response.Listener<AttendeeResponseModel>() {
          @Override
          public void onResponse(AttendeeResponseModel response) {
            handleResponse(response);
          }

          private void handleResponse(AttendeeResponseModel response) {
            if (response.statusCode.equalsIgnoreCase("200")) {
              callback.onSuccess(response.data);
            } else {
              callback.onError(ErrorMapper.fromStatusString(response.statusCode));
            }
          }
        }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            callback.onError(ErrorMapper.fromVolleyError(error));
          }
        });
  }

  /**
   * Returns only the data string from a "200" reply.
   */
  public void resendEmail(final String email,
                          final DataCallback<String, Error> callback) {
    AuthRequests.resendEmail(new ResendEmailRequestModel(email), new Response.Listener<ResendEmailResponseModel>() {
      @Override
      public void onResponse(ResendEmailResponseModel response) {
        handleResponse(response);
      }

      private void handleResponse(ResendEmailResponseModel response) {
        if (response.statusCode.equalsIgnoreCase("200")) {
          callback.onSuccess(response.data);
        } else {
          callback.onError(ErrorMapper.fromStatusString(response.statusCode));
        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        callback.onError(ErrorMapper.fromVolleyError(error));
      }
    });
  }

  /**
   * Registers a push token for the platform "android", tied to the device's Android id. Success is
   * reported as null.
   */
  public void registerDeviceToken(final String token,
                                  final DataCallback<VoidResponseModel, Error> callback) {
    final RegisterDeviceTokenRequestModel requestModel = new RegisterDeviceTokenRequestModel(
        "android", token, DeviceIdHelper.getAndroidId());
    AuthRequests.registerDeviceToken(requestModel,
        model -> handleDeviceTokenResponse(callback, model),
        error -> handleDeviceTokenError(callback, error));
  }

  private static void handleDeviceTokenResponse(DataCallback callback, VoidResponseModel model) {
    if (model.statusCode.equalsIgnoreCase("200")) {
      callback.onSuccess(null);
    } else {
      callback.onError(ErrorMapper.fromStatusString(model.statusCode));
    }
  }

  private static void handleDeviceTokenError(DataCallback callback, VolleyError error) {
    callback.onError(ErrorMapper.fromVolleyError(error));
  }

  public void verifyDeviceToken(final String token,
                                final DataCallback<Boolean, Error> callback) {
    // The check uses the same request shape as registration: platform, token and device id. The
    // Boolean in the reply is passed to the caller as is.
    final RegisterDeviceTokenRequestModel requestModel = new RegisterDeviceTokenRequestModel(
        "android", token, DeviceIdHelper.getAndroidId());
    AuthRequests.checkDeviceToken(requestModel, new Response.Listener<BooleanResponseModel>() {
      @Override
      public void onResponse(BooleanResponseModel response) {
        handleResponse(response);
      }

      private void handleResponse(BooleanResponseModel response) {
        if (response.statusCode.equalsIgnoreCase("200")) {
          callback.onSuccess(response.data);
        } else {
          callback.onError(ErrorMapper.fromStatusString(response.statusCode));
        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        callback.onError(ErrorMapper.fromVolleyError(error));
      }
    });
  }

  /**
   * Finishes an email login. With a non-null user it stores credentials, sets the core session,
   * saves a new login model and calls onSuccess. With a null user it reports a generic error and
   * stores nothing.
   */
  private void completeEmailLogin(final String email,
                                  final String password,
                                  Attendee user,
                                  Error optionalError,
                                  final DataCallback<Pair<LoginEventsModel, Error>, Error> callback,
                                  LoginType type) {
    if (user != null) {
      SessionPreferences.getInstance().setUserCredentials(email, password);
      // Whenever a type is given, the stored core session is EMAIL, whatever that type is. The
      // only caller passes LoginType.EMAIL.
      if (type != null) {
        SessionPreferences.getInstance().setCoreSession(LoginType.EMAIL);
      }
      // The login model starts with an empty event list. Only the user comes from the response
      // here.
      LoginEventsModel loginModel = new LoginEventsModel(user, new ArrayList<>());
      saveLoginEvents(loginModel);
      callback.onSuccess(new Pair<>(loginModel, optionalError));
    } else {
      callback.onError(ErrorMapper.genericError());
    }
  }

  /**
   * Stores the model in SessionPreferences so later screens and launches can read the logged-in
   * user.
   */
  private void saveLoginEvents(LoginEventsModel model) {
    SessionPreferences.getInstance().setLoginModel(model);
  }

  /**
   * Looks up a user's status from a token and returns it wrapped in UserStatus.
   */
  public void fetchUserStatus(final String token,
                              final DataCallback<UserStatus, Error> callback) {
    AuthRequests.getUserStatus(token,
        model -> handleUserStatusResponse(callback, model),
        error -> handleUserStatusError(callback, error));
  }

  private static void handleUserStatusResponse(DataCallback callback, UserStatusResponseModel model) {
    if (model.statusCode.equalsIgnoreCase("200")) {
      // The numeric data is narrowed with intValue before it is wrapped. The parsed form is only
      // used for the debug log below.
      UserStatus userStatus = new UserStatus(model.data.intValue());
      // The log goes through Timber at debug level, so it shows only where a Timber tree is
      // planted.
      timber.log.Timber.d("UserStatus: %s", userStatus.parseUserStatus());
      callback.onSuccess(userStatus);
    } else {
      callback.onError(ErrorMapper.fromStatusString(model.statusCode));
    }
  }

  private static void handleUserStatusError(DataCallback callback, VolleyError error) {
    callback.onError(ErrorMapper.fromVolleyError(error));
  }

  /**
   * Despite the method name, this calls the checkEmail request and returns its Boolean result.
   */
  public void checkAccount(final String email,
                           final DataCallback<Boolean, Error> callback) {
    AuthRequests.checkEmail(email,
        model -> handleCheckAccountResponse(callback, model),
        error -> handleCheckAccountError(callback, error));
  }

  private static void handleCheckAccountResponse(DataCallback callback, BooleanResponseModel model) {
    if (model.statusCode.equalsIgnoreCase("200")) {
      callback.onSuccess(model.data);
    } else {
      callback.onError(ErrorMapper.fromStatusString(model.statusCode));
    }
  }

  private static void handleCheckAccountError(DataCallback callback, VolleyError error) {
    callback.onError(ErrorMapper.fromVolleyError(error));
  }

  /**
   * This calls the checkUsername request with the email and returns its Boolean result.
   */
  public void checkEmailRegistered(final String email,
                                   final DataCallback<Boolean, Error> callback) {
    AuthRequests.checkUsername(email,
        model -> handleEmailRegisteredResponse(callback, model),
        error -> handleEmailRegisteredError(callback, error));
  }

  private static void handleEmailRegisteredResponse(DataCallback callback, BooleanResponseModel model) {
    if (model.statusCode.equalsIgnoreCase("200")) {
      callback.onSuccess(model.data);
    } else {
      callback.onError(ErrorMapper.fromStatusString(model.statusCode));
    }
  }

  private static void handleEmailRegisteredError(DataCallback callback, VolleyError error) {
    callback.onError(ErrorMapper.fromVolleyError(error));
  }

  /**
   * Exchanges a magic-link token and email for a session. On "200" the server's auth token becomes
   * the stored secret for later replay.
   */
  public void tokenLogin(String token, String email, DataCallback<LoginEventsModel, Error> callback) {
    TokenRequestModel requestModel = new TokenRequestModel(token, email);
    AuthRequests.exchangeMagicLink(requestModel,
        model -> handleTokenLoginResponse(email, callback, model),
        error -> handleTokenLoginError(callback, error));
  }

  private void handleTokenLoginResponse(String email, DataCallback callback, ExchangeMagicLinkResponseModel model) {
    if (model.statusCode.equalsIgnoreCase("200")) {
      // The response's data supplies both the user and the auth token passed on as the password
      // argument of finishMagicLinkLogin.
      finishMagicLinkLogin(model.data, email, model.data.getAuthToken(), callback);
    } else {
      callback.onError(ErrorMapper.fromStatusString(model.statusCode));
    }
  }

  private static void handleTokenLoginError(DataCallback callback, VolleyError error) {
    callback.onError(ErrorMapper.fromVolleyError(error));
  }

  // Resets the password and, on success, stores the session as a magic link login.
  public void resetPasswordAndLogin(String token, String email, String password,
                                    DataCallback<LoginEventsModel, Error> callback) {
    // The reset goes through the changePassword request. The newly chosen password, not a server
    // token, is what finishMagicLinkLogin stores.
    AuthRequests.changePassword(new ResetPasswordRequestModel(token, email, password),
        model -> handleResetPasswordAndLoginResponse(email, password, callback, model),
        error -> handleResetPasswordAndLoginError(callback, error));
  }

  /**
   * On "200" the response's attendee and the caller's email and password complete the login, and
   * the same session writes as tokenLogin follow.
   */
  private void handleResetPasswordAndLoginResponse(String email, String password, DataCallback callback, AttendeeResponseModel model) {
    if (model.statusCode.equalsIgnoreCase("200")) {
      finishMagicLinkLogin(model.data, email, password, callback);
    } else {
      callback.onError(ErrorMapper.fromStatusString(model.statusCode));
    }
  }

  private static void handleResetPasswordAndLoginError(DataCallback callback, VolleyError error) {
    callback.onError(ErrorMapper.fromVolleyError(error));
  }

  /**
   * Despite the method name, this calls the checkAccount request with any value and returns its
   * Boolean result.
   */
  public void checkValue(final String value,
                         final DataCallback<Boolean, Error> callback) {
    AuthRequests.checkAccount(value,
        model -> handleCheckValueResponse(callback, model),
        error -> handleCheckValueError(callback, error));
  }

  private static void handleCheckValueResponse(DataCallback callback, BooleanResponseModel model) {
    if (model.statusCode.equalsIgnoreCase("200")) {
      callback.onSuccess(model.data);
    } else {
      callback.onError(ErrorMapper.fromStatusString(model.statusCode));
    }
  }

  private static void handleCheckValueError(DataCallback callback, VolleyError error) {
    callback.onError(ErrorMapper.fromVolleyError(error));
  }

  /**
   * Sends the token and email to the refreshSession request and returns the full response on
   * "200". Nothing is written to SessionPreferences here, so saving the session is left to the
   * caller.
   */
  public void loginWithToken(final String token, final String email, DataCallback<AttendeeResponseModel, Error> callback) {
    TokenRequestModel requestModel = new TokenRequestModel(token, email);
    AuthRequests.refreshSession(requestModel,
        model -> handleLoginWithTokenResponse(callback, model),
        error -> handleLoginWithTokenError(callback, error));
  }

  private static void handleLoginWithTokenResponse(DataCallback callback, AttendeeResponseModel model) {
    if (model.statusCode.equalsIgnoreCase("200")) {
      callback.onSuccess(model);
    } else {
      callback.onError(ErrorMapper.fromStatusString(model.statusCode));
    }
  }

  private static void handleLoginWithTokenError(DataCallback callback, VolleyError error) {
    callback.onError(ErrorMapper.fromVolleyError(error));
  }

  /**
   * Registers for magic-link login with an email and password. Success reports null, and no
   * session values are written.
   */
  public void registerMagicLink(String email, String password, DataCallback<AttendeeResponseModel, Error> callback) {
    final RegisterMagicLinkRequestModel requestModel = new RegisterMagicLinkRequestModel(email, password);
    AuthRequests.registerMagicLink(requestModel,
        model -> handleRegisterMagicLinkResponse(callback, model),
        error -> handleRegisterMagicLinkError(callback, error));
  }

  private static void handleRegisterMagicLinkResponse(DataCallback callback, AttendeeResponseModel model) {
    if (model.statusCode.equalsIgnoreCase("200")) {
      callback.onSuccess(null);
    } else {
      callback.onError(ErrorMapper.fromStatusString(model.statusCode));
    }
  }

  private static void handleRegisterMagicLinkError(DataCallback callback, VolleyError error) {
    callback.onError(ErrorMapper.fromVolleyError(error));
  }

  /**
   * Ends both magic-link flows. It stores the email and secret, sets the made and core session
   * types to MAGIC_LINK, saves a login model with an empty event list, and returns that model. It
   * does not check the user for null.
   */
  private void finishMagicLinkLogin(Attendee user,
                                         String email,
                                         String password,
                                         DataCallback<LoginEventsModel, Error> callback) {
    SessionPreferences.getInstance().setUserCredentials(email, password);
    SessionPreferences.getInstance().setMadeSession(LoginType.MAGIC_LINK);
    // Setting the core session to MAGIC_LINK makes loginWithStoredCredentials take its magic-link
    // branch on the next replay.
    SessionPreferences.getInstance().setCoreSession(LoginType.MAGIC_LINK);

    LoginEventsModel loginModel = new LoginEventsModel(user, new ArrayList<>());
    saveLoginEvents(loginModel);
    callback.onSuccess(loginModel);
  }

  private static class InstanceHolder {

    private static final LoginManager INSTANCE = new LoginManager();
  }

}
