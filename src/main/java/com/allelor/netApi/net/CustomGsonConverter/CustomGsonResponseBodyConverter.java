package com.allelor.netApi.net.CustomGsonConverter;

import com.google.gson.TypeAdapter;
import com.allelor.netApi.DesEncryptionUtil;
import com.allelor.netApi.HNSDK;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Decrypts the DES reply text with the configured des key, then parses it. Text that is not
 * DES (a plain JSON reply) comes back from DesEncryptionUtil.decrypt unchanged.
 */
final class CustomGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final TypeAdapter<T> adapter;

    CustomGsonResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            String desKey = HNSDK.getInstance().getConfiguration().getDesKey();
            String json = DesEncryptionUtil.decrypt(value.string().trim(), desKey, desKey);
            return adapter.fromJson(json);
        } finally {
            value.close();
        }
    }
}
