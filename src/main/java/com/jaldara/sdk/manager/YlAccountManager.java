/*
 * Keeps the saved login accounts as a process-wide singleton backed by preferences. The first call
 * to instance() loads a JSON list of AccountSave records and the current uid. After that, every
 * successful change writes both values back through save(). A currentUid of 0 means no account is
 * selected, and getCurrentAS then falls back to the first saved account. nowAccountInfo is only
 * held in memory and is never written by save().
 */
package com.jaldara.sdk.manager;

import com.jaldara.sdk.records.YlAccountInfo;
import com.jaldara.sdk.utils.PreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class YlAccountManager {
  private static YlAccountManager instance = new YlAccountManager();
  
  public static YlAccountManager instance() {
    // load runs only while isInited is false, so later calls return the list already in memory
    // without reading preferences again.
    if (!instance.isInited) instance.load();
    return instance;
  }
  
  private List<AccountSave> accountList;
  public List<AccountSave> getList() {
    return accountList;
  }
  private boolean isInited = false;
  private Gson gson = new Gson();
  private int currentUid = 0;
  private static String PREFERENCE_ACCLIT = "ACCOUNT_SAVE_LIST";
  private static String PREFERENCE_CURRID = "ACCOUNT_SAVE_CURR";
  
  private void load() {
    String json = PreferenceUtils.instance()
        .getString(PREFERENCE_ACCLIT, "[]");
    // When nothing is stored, the default "[]" parses to an empty list, so accountList is non-null
    // after load.
    accountList = gson.fromJson(json, new TypeToken<List<AccountSave>>(){}.getType());
    currentUid = PreferenceUtils.instance().getInt(PREFERENCE_CURRID, 0);
    isInited = true;
  }
  
  private void save() {
    String json = gson.toJson(accountList);
    PreferenceUtils.instance().putString(PREFERENCE_ACCLIT, json);
    PreferenceUtils.instance().putInt(PREFERENCE_CURRID, currentUid);
  }
  
  /**
   * Acts as an upsert keyed by uid: for example, add(7, "a", t1) followed by add(7, "b", t2)
   * leaves one entry, uid 7 with account "b" and token t2.
   */
  public void add(int uid, String account, String accessToken) {
    for (int i = 0; i < accountList.size(); i++) {
      AccountSave as = accountList.get(i);
      if (as.getUid() == uid) {
        as.setAccessToken(accessToken);
        as.setAccount(account);
        save();
        return;
      }
    }
    AccountSave as = new AccountSave(uid, account, accessToken);
    accountList.add(as);
    save();
  }
  
  /**
   * Removes only the first entry with this uid and clears the selection if it was current; when no
   * uid matches, nothing is saved.
   */
  public void del(int uid) {
    for (int i = 0; i < accountList.size(); i++) {
      AccountSave as = accountList.get(i);
      if (as.getUid() == uid) {
        if (currentUid == uid) {
          currentUid = 0;
        }
        accountList.remove(as);
        save();
        return;
      }
    }
  }
  
  /**
   * Matches by account name with equals, so entries with a null account would throw here. Unlike
   * del(int), it saves even when no entry matches.
   */
  public void del(String account) {
    for (int i = 0; i < accountList.size(); i++) {
      AccountSave as = accountList.get(i);
      if (as.getAccount().equals(account)) {
        if (currentUid == as.getUid()) {
          currentUid = 0;
        }
        accountList.remove(as);
        save();
        return;
      }
    }
    save();
  }
  
  public AccountSave get(int uid) {
    for (int i = 0; i < accountList.size(); i++) {
      AccountSave as = accountList.get(i);
      if (as.getUid() == uid) {
        return as;
      }
    }
    return null;
  }
  
  public AccountSave get(String account) {
    for (int i = 0; i < accountList.size(); i++) {
      AccountSave as = accountList.get(i);
      if (as.getAccount().equals(account)) {
        return as;
      }
    }
    return null;
  }
  
  /**
   * Accepts only a uid that is present in the list; an unknown uid leaves currentUid unchanged and
   * writes nothing.
   */
  public void setCurrent(int uid) {
    for (int i = 0; i < accountList.size(); i++) {
      if (accountList.get(i).getUid() == uid) {
        this.currentUid = uid;
        save();
      }
    }
  }
  
  // 获得当前正在使用的账号，没有则取列表中的第一个，列表为空时返回null
  public AccountSave getCurrentAS() {
    // Values of 0 or below skip the lookup, and a uid that is no longer in the list falls through
    // to the first entry.
    if (currentUid > 0) {
      AccountSave as = get(currentUid);
      if (as != null) return as;
    }
    if (accountList.size() > 0) {
      return accountList.get(0);
    }
    return null;
  }

  /**
   * Set and read by callers only; it does not survive a process restart.
   */
  private YlAccountInfo nowAccountInfo = null;

  public void setNowAccountInfo(YlAccountInfo nowAccountInfo) {
    this.nowAccountInfo = nowAccountInfo;
  }

  public YlAccountInfo getNowAccountInfo() {
    return nowAccountInfo;
  }

  public class AccountSave {
    private int uid;
    private String account;
    private String accessToken;
    AccountSave(int uid, String account, String accessToken) {
      this.uid = uid;
      this.account = account;
      this.accessToken = accessToken;
    }
    
    public int getUid() {
      return uid;
    }
    public void setUid(int uid) {
      this.uid = uid;
    }
  
    public String getAccount() {
      return account;
    }
  
    public void setAccount(String account) {
      this.account = account;
    }
  
    public String getAccessToken() {
      return accessToken;
    }
  
    public void setAccessToken(String accessToken) {
      this.accessToken = accessToken;
    }
  }
}
