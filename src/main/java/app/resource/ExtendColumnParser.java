/*
 * Turns an extendColumn JSON string into an ExtendColumn with Gson and reads its type field. The
 * static methods forward to one shared ParserHelper.
 */
package app.resource;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

/**
 * 描述 : extendColumn数据转化
 */
public final class ExtendColumnParser {

    public static final ParserHelper parserCompanion = new ParserHelper();

    /**
     * 解析期类型
     */
    public static final int parseType(String json) {
        return parserCompanion.parseType(json);
    }

    public static final void parseQuietly(String json) {
        parserCompanion.parseQuietly(json);
    }

    public final static class ParserHelper {

        public ParserHelper() {
        }

        /**
         * 解析期类型
         */
        public final int parseType(String json) {
            // Any failure yields 0, including Gson returning null for null or empty input, which
            // the not-null check turns into an exception. JSON without a type field also gives 0,
            // since the field keeps its default; {"type":3} gives 3.
            ExtendColumn extendColumn = new ExtendColumn();

            try {
                Gson gson = new Gson();
                Object fromJson = gson.fromJson(json, ExtendColumn.class);

                Intrinsics.checkExpressionValueIsNotNull(fromJson, "Gson().fromJson(extendCo\u2026ExtendColumn::class.java)");
                extendColumn = (ExtendColumn) fromJson;
            } catch (Exception e) {
                return 0;
            }

            return extendColumn.getType();
        }

        public final void parseQuietly(String json) {
            ExtendColumn extendColumn = new ExtendColumn();
            try {
                Gson gson = new Gson();
                Object fromJson = gson.fromJson(json, ExtendColumn.class);

                Intrinsics.checkExpressionValueIsNotNull(fromJson, "Gson().fromJson(extendCo\u2026ExtendColumn::class.java)");
                extendColumn = (ExtendColumn) fromJson;
            } catch (Exception e) {
                return;
            }

            extendColumn.getType();
        }



    }
}
