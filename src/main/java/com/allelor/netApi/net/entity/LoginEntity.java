/*
 * Maps the login reply: Gson fills the private fields of LoginEntity and DataBean by name, so each
 * field name must equal its JSON key. backinfo goes through RawJsonAdapter and is stored as its
 * JSON text, whatever shape the server sends.
 */
package com.allelor.netApi.net.entity;

import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reply of the login calls (api/index/token, api/temp/signlog, api/index/del_account).
 * status "0" is success; otherwise msg says why.
 */
public class LoginEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A long, so an id beyond the int range still parses.
         */
        private long account_id;
        private String token;
        private int is_new;
        private int is_real_name;
        private int is_real_way;
        private int pay_way;
        /**
         * Other login info of the server, kept as raw JSON text like Account.backInfo.
         */
        @JsonAdapter(RawJsonAdapter.class)
        private String backinfo;

        public long getAccount_id() {
            return account_id;
        }

        public String getToken() {
            return token;
        }

        public int getIs_new() {
            return is_new;
        }

        public int getIs_real_name() {
            return is_real_name;
        }

        public int getIs_real_way() {
            return is_real_way;
        }

        public int getPay_way() {
            return pay_way;
        }

        public String getBackinfo() {
            return backinfo;
        }
    }

    /**
     * read parses the next value fully and returns its JSON text, so {"a":1} becomes the string
     * {"a":1}. write emits that text unescaped as raw JSON, so a round trip gives the same JSON
     * back.
     */
    static class RawJsonAdapter extends TypeAdapter<String> {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            out.jsonValue(value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            return JsonParser.parseReader(in).toString();
        }
    }
}
