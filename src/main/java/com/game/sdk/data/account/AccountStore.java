/*
 * Reads and writes the whole saved-account list as one JSON string under a single
 * SharedPreferences key. Access goes through a lazily created singleton tied to the application
 * context. Each public method re-reads the list from preferences, changes it in memory and writes
 * all of it back while holding the instance lock, so one call's read and write never interleave
 * with another's. saveAccount does not remove an older entry with the same name, so contains and
 * deleteAccount match every entry with that name.
 */
package com.game.sdk.data.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The accounts saved on this device, offered by the login screen. Kept as a JSON list in
 * SharedPreferences, newest first.
 */
public class AccountStore {
    private static final String PREFS_NAME = "sdk_account_store";
    private static final String KEY_ACCOUNTS = "accounts";

    private static AccountStore instance;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public static class Account {
        public String username;
        public String password;
        public String fast_login_token;
    }

    /**
     * Uses the application context, so the singleton does not keep an activity alive.
     */
    private AccountStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AccountStore getInstance(Context context) {
        if (instance == null) {
            instance = new AccountStore(context);
        }
        return instance;
    }

    /**
     * Returns a new list on every call: empty when nothing is stored, otherwise the Gson parse of
     * the stored JSON. Callers may change it freely.
     */
    public synchronized List<Account> getAccounts() {
        String json = prefs.getString(KEY_ACCOUNTS, null);
        if (json == null) {
            return new ArrayList<>();
        }
        return gson.fromJson(json, new TypeToken<List<Account>>() {
        }.getType());
    }

    public synchronized boolean contains(String username) {
        for (Account account : getAccounts()) {
            // A null username argument throws NullPointerException here; a stored entry whose name
            // is null simply does not match.
            if (username.equals(account.username)) {
                return true;
            }
        }
        return false;
    }

    public synchronized void saveAccount(String username, String password, String fastLoginToken) {
        Account account = new Account();
        account.username = username;
        account.password = password;
        account.fast_login_token = fastLoginToken;
        List<Account> accounts = getAccounts();
        // Index 0 keeps the list newest first. For example, saving c onto [a, b] stores [c, a, b].
        accounts.add(0, account);
        write(accounts);
    }

    public synchronized void deleteAccount(String username) {
        List<Account> accounts = getAccounts();
        Iterator<Account> it = accounts.iterator();
        while (it.hasNext()) {
            Account account = it.next();
            // Removes every entry with this name, not just the first. An unknown name leaves the
            // list unchanged but still rewrites it.
            if (username.equals(account.username)) {
                it.remove();
            }
        }
        write(accounts);
    }

    private void write(List<Account> accounts) {
        // commit writes synchronously, so the next getAccounts call sees the new list.
        prefs.edit().putString(KEY_ACCOUNTS, gson.toJson(accounts)).commit();
    }
}
