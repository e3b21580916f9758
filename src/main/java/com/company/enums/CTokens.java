/*
 * Assigns a byte code to each C keyword, each punctuator and three lexical categories, adds two
 * marker codes, and builds tokenMap, which turns a token's exact text into its code. The static
 * block fills the map when the class is first initialized, so every lookup sees all entries. Codes
 * run from 0 to 92 without gaps, well inside the byte range. The map keys are all distinct, and
 * every code except BOUND_LEFT and BOUND_RIGHT has exactly one key, 91 entries in all.
 */
package com.company.enums;

import java.util.HashMap;
import java.util.Map;

public class CTokens {
    /**
     * Keyword codes span 0 to 43, with the lower-case words first and the underscore-prefixed ones
     * after. The span also holds the two marker codes 40 and 41, so a value in 0..43 is not by
     * itself a keyword.
     */
    public static final byte AUTO = 0;           // "auto"
    public static final byte BREAK = 1;          // "break"
    public static final byte CASE = 2;           // "case"
    public static final byte CHAR = 3;           // "char"
    public static final byte CONST = 4;          // "const"
    public static final byte CONTINUE = 5;       // "continue"
    public static final byte DEFAULT = 6;        // "default"
    public static final byte DO = 7;             // "do"
    public static final byte DOUBLE = 8;         // "double"
    public static final byte ELSE = 9;           // "else"
    public static final byte ENUM = 10;           // "enum"
    public static final byte EXTERN = 11;         // "extern"
    public static final byte FLOAT = 12;          // "float"
    public static final byte FOR = 13;            // "for"
    public static final byte GOTO = 14;           // "goto"
    public static final byte IF = 15;             // "if"
    public static final byte INLINE = 16;         // "inline"
    public static final byte INT = 17;            // "int"
    public static final byte LONG = 18;           // "long"
    public static final byte REGISTER = 19;       // "register"
    public static final byte RESTRICT = 20;       // "restrict"
    public static final byte RETURN = 21;         // "return"
    public static final byte SHORT = 22;          // "short"
    public static final byte SIGNED = 23;         // "signed"
    public static final byte SIZE_OF = 24;        // "sizeof"
    public static final byte STATIC = 25;         // "static"
    public static final byte STRUCT = 26;         // "struct"
    public static final byte SWITCH = 27;         // "switch"
    public static final byte TYPE_OF = 28;        // "typeof"
    public static final byte UNION = 29;          // "union"
    public static final byte UNSIGNED = 30;       // "unsigned"
    public static final byte VOID = 31;           // "void"
    public static final byte VOLATILE = 32;       // "volatile"
    public static final byte WHILE = 33;          // "while"
    public static final byte ALIGN_AS = 34;       // "_Alignas"
    public static final byte ALIGN_OF = 35;       // "_Alignof"
    public static final byte ATOMIC = 36;         // "_Atomic"
    public static final byte BOOL = 37;           // "_Bool"
    public static final byte COMPLEX = 38;        // "_Complex"
    public static final byte GENERIC = 39;        // "_Generic"
    /**
     * No text maps to 40 or 41. The segmenters in the lexer package add these codes themselves,
     * one before the first and one after the last token of every sequence they record, and may
     * also put one in place of a block's opening or closing token.
     */
    public static final byte BOUND_LEFT = 40;     // start of a measured token sequence
    public static final byte BOUND_RIGHT =41;     // end of a measured token sequence
    public static final byte STATIC_ASSERT =42;   // "_Static_assert"
    public static final byte THREAD_LOCAL =43;    // "_Thread_local"

    /**
     * Punctuator codes 44 to 89 are grouped by kind: brackets, then comparison, shift, arithmetic,
     * logical and other single operators, then compound assignments, then equality, member access
     * and the ellipsis.
     */
    public static final byte LEFT_PAREN = 44;       // "("
    public static final byte RIGHT_PAREN = 45;      // ")"
    public static final byte LEFT_BRACKET = 46;     // "["
    public static final byte RIGHT_BRACKET = 47;    // "]"
    public static final byte LEFT_BRACE = 48;       // "{"
    public static final byte RIGHT_BRACE = 49;      // "}"
    public static final byte LESS = 50;            // "<"
    public static final byte LESS_EQUAL = 51;      // "<="
    public static final byte GREATER = 52;         // ">"
    public static final byte GREATER_EQUAL = 53;   // ">="
    public static final byte LEFT_SHIFT = 54;      // "<<"
    public static final byte RIGHT_SHIFT = 55;     // ">>"
    public static final byte PLUS = 56;            // "+"
    public static final byte PLUS_PLUS = 57;       // "++"
    public static final byte MINUS = 58;           // "-"
    public static final byte MINUS_MINUS = 59;     // "--"
    public static final byte STAR = 60;            // "*"
    public static final byte DIV = 61;             // "/"
    public static final byte MOD = 62;             // "%"
    public static final byte AND = 63;             // "&"
    public static final byte OR = 64;              // "|"
    public static final byte AND_AND = 65;         // "&&"
    public static final byte OR_OR = 66;           // "||"
    public static final byte CARET = 67;           // "^"
    public static final byte NOT = 68;             // "!"
    public static final byte TILDE = 69;           // "~"
    public static final byte QUESTION = 70;        // "?"
    public static final byte COLON = 71;           // ":"
    public static final byte SEMI = 72;            // ";"
    public static final byte COMMA = 73;           // ","
    public static final byte ASSIGN = 74;          // "="
    public static final byte STAR_ASSIGN = 75;     // "*="
    public static final byte DIV_ASSIGN = 76;      // "/="
    public static final byte MOD_ASSIGN = 77;      // "%="
    public static final byte PLUS_ASSIGN = 78;     // "+="
    public static final byte MINUS_ASSIGN = 79;    // "-="
    public static final byte LEFT_SHIFT_ASSIGN = 80;  // "<<="
    public static final byte RIGHT_SHIFT_ASSIGN = 81; // ">>="
    public static final byte AND_ASSIGN = 82;      // "&="
    public static final byte XOR_ASSIGN = 83;      // "^="
    public static final byte OR_ASSIGN = 84;       // "|="
    public static final byte EQUAL = 85;           // "=="
    public static final byte NOT_EQUAL = 86;       // "!="
    public static final byte ARROW = 87;           // "->"
    public static final byte DOT = 88;             // "."
    public static final byte ELLIPSIS = 89;        // "..."

    /**
     * IDENTIFIER and DIGIT stand for any name and any number. Their map keys are the words id and
     * digit, so looking up the literal text id also gives IDENTIFIER.
     */
    public static final byte IDENTIFIER = 90;       // "id"
    public static final byte DIGIT = 91;            // "digit"
    public static final byte POUND = 92;            // "#"

    /**
     * One comma-separated string of five words rather than a set; it includes catch, which has no
     * key in tokenMap.
     */
    public static final String KEY_WORDs_WITH_PAREN = "for,switch,catch,if,while";

    /**
     * Keys are exact, case-sensitive texts. get returns null for any text without an entry, such
     * as an ordinary name or number, and unboxing that null into a byte throws
     * NullPointerException. The map is public, static and mutable, and is shared by every user of
     * the class.
     */
    public static Map<String, Byte> tokenMap = new HashMap<>();

    static {
        // One entry per keyword code from 0 to 43 except 40 and 41; spellings such as _Bool must
        // match case and underscore exactly.
        tokenMap.put("auto", AUTO);
        tokenMap.put("break", BREAK);
        tokenMap.put("case", CASE);
        tokenMap.put("char", CHAR);
        tokenMap.put("const", CONST);
        tokenMap.put("continue", CONTINUE);
        tokenMap.put("default", DEFAULT);
        tokenMap.put("do", DO);
        tokenMap.put("double", DOUBLE);
        tokenMap.put("else", ELSE);
        tokenMap.put("enum", ENUM);
        tokenMap.put("extern", EXTERN);
        tokenMap.put("float", FLOAT);
        tokenMap.put("for", FOR);
        tokenMap.put("goto", GOTO);
        tokenMap.put("if", IF);
        tokenMap.put("inline", INLINE);
        tokenMap.put("int", INT);
        tokenMap.put("long", LONG);
        tokenMap.put("register", REGISTER);
        tokenMap.put("restrict",RESTRICT);
        tokenMap.put("return", RETURN);
        tokenMap.put("short", SHORT);
        tokenMap.put("signed", SIGNED);
        tokenMap.put("sizeof", SIZE_OF);
        tokenMap.put("static", STATIC);
        tokenMap.put("struct", STRUCT);
        tokenMap.put("switch", SWITCH);
        tokenMap.put("typeof", TYPE_OF);
        tokenMap.put("union", UNION);
        tokenMap.put("unsigned", UNSIGNED);
        tokenMap.put("void", VOID);
        tokenMap.put("volatile", VOLATILE);
        tokenMap.put("while", WHILE);
        tokenMap.put("_Alignas", ALIGN_AS);
        tokenMap.put("_Alignof", ALIGN_OF);
        tokenMap.put("_Atomic", ATOMIC);
        tokenMap.put("_Bool", BOOL);
        tokenMap.put("_Complex", COMPLEX);
        tokenMap.put("_Generic", GENERIC);
        tokenMap.put("_Static_assert",STATIC_ASSERT);
        tokenMap.put("_Thread_local",THREAD_LOCAL);

        tokenMap.put("(", LEFT_PAREN);
        tokenMap.put(")", RIGHT_PAREN);
        tokenMap.put("[", LEFT_BRACKET);
        tokenMap.put("]", RIGHT_BRACKET);
        tokenMap.put("{", LEFT_BRACE);
        tokenMap.put("}", RIGHT_BRACE);

        // Every multi-character operator has its own key next to its prefixes, for example <, <<
        // and <<=, so the map alone does not pick the longest match; that choice belongs to
        // whatever reads the characters.
        tokenMap.put("<", LESS);
        tokenMap.put("<=", LESS_EQUAL);
        tokenMap.put(">", GREATER);
        tokenMap.put(">=", GREATER_EQUAL);
        tokenMap.put("<<", LEFT_SHIFT);
        tokenMap.put(">>", RIGHT_SHIFT);
        tokenMap.put("+", PLUS);
        tokenMap.put("++", PLUS_PLUS);
        tokenMap.put("-", MINUS);
        tokenMap.put("--", MINUS_MINUS);
        tokenMap.put("*", STAR);
        tokenMap.put("/", DIV);
        tokenMap.put("%", MOD);
        tokenMap.put("&", AND);
        tokenMap.put("|", OR);
        tokenMap.put("&&", AND_AND);
        tokenMap.put("||", OR_OR);
        tokenMap.put("^", CARET);
        tokenMap.put("!", NOT);
        tokenMap.put("~", TILDE);
        tokenMap.put("?", QUESTION);
        tokenMap.put(":", COLON);
        tokenMap.put(";", SEMI);
        tokenMap.put(",", COMMA);
        tokenMap.put("=", ASSIGN);

        // Compound assignments take codes 75 to 84 in the order they are listed here, not in the
        // order of their base operators' codes.
        tokenMap.put("*=", STAR_ASSIGN);
        tokenMap.put("/=", DIV_ASSIGN);
        tokenMap.put("%=", MOD_ASSIGN);
        tokenMap.put("+=", PLUS_ASSIGN);
        tokenMap.put("-=", MINUS_ASSIGN);
        tokenMap.put("<<=",LEFT_SHIFT_ASSIGN);
        tokenMap.put(">>=",RIGHT_SHIFT_ASSIGN);
        tokenMap.put("&=", AND_ASSIGN);
        tokenMap.put("^=", XOR_ASSIGN);
        tokenMap.put("|=", OR_ASSIGN);

        tokenMap.put("==", EQUAL);
        tokenMap.put("!=", NOT_EQUAL);
        tokenMap.put("->", ARROW);
        tokenMap.put(".", DOT);
        tokenMap.put("...", ELLIPSIS);
        // These two keys are descriptive words, not source text, paired with the category codes 90
        // and 91; # follows as an ordinary punctuator.
        tokenMap.put("id", IDENTIFIER);
        tokenMap.put("digit", DIGIT);
        tokenMap.put("#", POUND);
    }
}
