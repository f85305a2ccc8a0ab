package com.yandex.pass.error;

/**
 * Names of the remote calls; callers rely on these constant names, so renaming one changes the
 * call it refers to.
 */
public interface RpcApi {

  /**
   * Order of constants also fixes each ordinal, so inserting in the middle shifts every later
   * value.
   */
  enum Method {
    Echo,
    GetAccountsList,
    GetAccountByUid,
    GetAccountByName,
    GetCurrentAccount,
    SetCurrentAccount,
    GetToken,
    DropAllTokensByUid,
    DropToken,
    StashValue,
    StashValueBatch,
    GetAuthorizationUrl,
    GetCodeByCookie,
    AuthorizeByCode,
    AuthorizeByCookie,
    GetCodeByUid,
    TryAutoLogin,
    Logout,
    IsAutoLoginDisabled,
    SetAutoLoginDisabled,
    GetLinkageCandidate,
    PerformLinkageForce,
    CorruptMasterToken,
    DowngradeAccount,
    RemoveLegacyExtraDataUid,
    RemoveAccount,
    OnPushMessageReceived,
    OnInstanceIdTokenRefresh,
    GetDebugJSon,
    AuthorizeByUserCredentials,
    IsAutoLoginFromSmartlockDisabled,
    SetAutoLoginFromSmartlockDisabled,
    UpdatePersonProfile,
    GetPersonProfile,
    UpdateAvatar,
    GetLinkageState,
    AddAccount,
    GetDeviceCode,
    AcceptDeviceAuthorization,
    AuthorizeByDeviceCode,
    PerformSync,
    SendAuthToTrack,
    AuthorizeByTrackId,
    GetAccountManagementUrl,
    AcceptAuthInTrack,
    OverrideExperiments
  }
}
