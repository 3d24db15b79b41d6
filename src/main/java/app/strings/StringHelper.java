/*
 * Static one-line helpers that build strings, look up views by resource name, log through
 * android.util.Log and fill maps with fresh lists; none keeps state between calls.
 */
package app.strings;

import android.content.res.Resources;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.asn1.ModularBigInt;
import app.secure.ResourceTypes;
import app.secure.ViewFinder;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class StringHelper {
    /**
     * String.valueOf turns null into the text null, so lengthPlus(null, 2) returns 4 + 2 = 6
     * instead of throwing.
     */
    public static int lengthPlus(String str, int i) {
        return String.valueOf(str).length() + i;
    }
    /**
     * The type string is first mapped through ResourceTypes.resolveType before the identifier
     * lookup in packageName, and the resulting id is handed to viewFinder.
     */
    public static View findViewByResourceName(String resourceType, Resources resources, String name, String packageName, ViewFinder viewFinder) {
        int identifier = resources.getIdentifier(name, ResourceTypes.resolveType(resourceType), packageName);
        return viewFinder.findViewById(identifier);
    }
    public static String strConcat(String str, String str2) {
        return str + str2;
    }
    public static String strConcat3(String str, String str2, String str3) {
        return str + str2 + str3;
    }
    /**
     * Mutates sb and returns its whole contents after the append, not only the appended part.
     */
    public static String decodeAndAppend(String str, StringBuilder sb) {
        sb.append(ModularBigInt.descramble(str));
        return sb.toString();
    }
    public static String resolveAndAppend(String resourceName, StringBuilder sb) {
        sb.append(ResourceTypes.resolveType(resourceName));
        return sb.toString();
    }
    public static String appendTwoParts(StringBuilder sb, String str2, String str3) {
        sb.append(str2);
        sb.append(str3);
        return sb.toString();
    }
    public static StringBuilder newStringBuilderInsert(int i, String str2) {
        return new StringBuilder().insert(i, str2);
    }
    public static StringBuilder newStringBuilderAppend(String str) {
        return new StringBuilder().append(str);
    }
    /**
     * Appends z, logs the builder's full text at debug level with str as the tag, and returns a
     * new empty builder; the passed builder keeps its contents.
     */
    public static StringBuilder appendAndReset(StringBuilder sb, boolean z, String str) {
        sb.append(z);
        Log.d(str, sb.toString());
        return new StringBuilder();
    }
    /**
     * Any list already mapped to obj is replaced, so calling this twice for one key discards the
     * first list.
     */
    public static ArrayList putNewArrayList(LinkedHashMap linkedHashMap, Object obj) {
        ArrayList arrayList = new ArrayList();
        linkedHashMap.put(obj, arrayList);
        return arrayList;
    }
    public static ArrayList putNewArrayList(Map map, Object obj) {
        ArrayList arrayList = new ArrayList();
        map.put(obj, arrayList);
        return arrayList;
    }
    public static void logVerboseWithFragment(String str, Fragment fragment, String str2) {
        Log.v(str2, str + fragment);
    }
    /**
     * charAt throws for an index outside 0 to length minus 1, and the char is boxed before it is
     * passed to function.
     */
    public static Object invokeFunction1(CharSequence charSequence, int i, Function1 function) {
        return function.invoke(Character.valueOf(charSequence.charAt(i)));
    }
    public static void appendAndLog(StringBuilder sb, String str, String str2) {
        sb.append(str);
        Log.d(str2, sb.toString());
    }
    /**
     * capacity only sizes the builder's initial buffer, so the result is the same three strings
     * joined for any capacity.
     */
    public static String concat4(int capacity, String str, String str2, String str3) {
        return new StringBuilder(capacity).append(str).append(str2).append(str3).toString();
    }
    public static String appendViewIdToStringBuilder(RecyclerView recyclerView, StringBuilder sb) {
        sb.append(recyclerView.getId());
        return sb.toString();
    }
    public static String strConcatInt(String str, int i) {
        return str + i;
    }
    public static String strConcatIntBetween(String str, int i, String str2) {
        return str + i + str2;
    }
    public static String strConcatLong(String str, long j) {
        return str + j;
    }
    /**
     * fragment is joined through its toString, and a null fragment appears as the text null.
     */
    public static String strConcatFragment(String str, Fragment fragment, String dot) {
        return str + fragment + dot;
    }
}
