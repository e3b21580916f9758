/*
 * Turns Java source into byte token codes, one per scan call. scan first skips blanks, counts
 * lines and drops comments, then records the token's start column and picks a code from peek:
 * fixed codes for operators and brackets, 1 for any number, a JavaTokens.map code for keywords,
 * and for strings, characters and other words either str2hash of the text (when
 * Config.openStringHash is 1) or 0. It returns -1 when it consumed input without producing a token
 * and -2 when peek is (char) 0xFFFF. Each call leaves peek on the first character after what it
 * consumed.
 */
package com.company.lexer;

import com.company.config.Config;
import com.company.enums.JavaTokens;

import java.io.IOException;

public class JavaLexer extends Lexer {

    public JavaLexer(String file) throws IOException {
        super(file);
    }

    public byte scan() throws IOException {
        //空格，制表符 ，换行（\n），回车（\r\n）
        for (; ; getChar()) {
            //如果输入流已经读完，那么停止循环
            if (getReaderIsEnd()) break;
            if (peek == ' ' || peek == '\t') {
                continue;
            } else if (peek == '\n' && lastPeek != '\'') {
                //如果不是字符类型
                line++;
                indexOfChar = 0;
            } else if (lastPeek == '\r' && peek == '\r') {
                // Only a \r that directly follows another \r adds a line; a lone \r ends the loop
                // and reaches the bottom of scan, which returns -1 for it.
                line++;
                indexOfChar = 0;
            }
            //如果读取到了字符/
            else if (peek == '/') {
                // Moves off the '/' so the next character decides between a block comment, a line
                // comment and a plain division sign.
                getChar();
                //多行注释处理
                if (peek == '*') {
                    //一直读取到*/结束
                    for (; ; getChar()) {
                        if (peek == '\n')
                            line++;
                        if (lastPeek == '\r' && peek == '\r')
                            line++;
                        if ((lastPeek == '*' && peek == '/') || getReaderIsEnd())
                            break;
                    }
                }
                //单行注释
                else if (peek == '/') {
                    // reader.readLine() consumes the rest of the line, so line and column are
                    // updated here rather than by the newline branch.
                    reader.readLine();
                    indexOfChar = 0;
                    line++;
                } else if (peek == '\n') {
                    // A '/' at the end of a line still yields 8; the getChar below moves past the
                    // newline so the next scan does not count it a second time.
                    line++;
                    // 行尾的除号，换行已计
                    getChar();
                    return 8;
                } else {
                    // 不是注释，除号本身是记号
                    return 8;
                }
            } else {
                break;
            }
        }
        wordIndexOfChar = indexOfChar;
        switch (peek) {
            case '&':
                if (getChar('&')) return 9;
                else return 9;
            case '|':
                if (getChar('|')) return 10;
                else return 10;
            case '=':
                // The boolean from getChar('=') picks the two-character form: '==' gives 13 and a
                // lone '=' gives 47; '!', '<' and '>' follow the same pattern with 18/11, 14/15
                // and 17/16.
                if (getChar('=')) return 13;
                else return 47;
            case '!':
                if (getChar('=')) return 18;
                else return 11;
            case '<':
                if (getChar('=')) return 14;
                else return 15;
            case '>':
                if (getChar('=')) return 17;
                else return 16;
            case '+':
                getChar();
                return 4;
            case '-':
                getChar();
                return 5;
            case '*':
                getChar();
                return 7;
            case '/':
                getChar();
                return 8;
            case '(':
                getChar();
                return 2;
            case ')':
                getChar();
                return 19;
            case '[':
                getChar();
                return 3;
            case ']':
                getChar();
                return 20;
            case '{':
                getChar();
                return 42;
            case '}':
                getChar();
                return 43;
            case ';':
                getChar();
                return 51;
            case '.':
                getChar();
                return 12;
            case '\\':
                // A backslash is skipped together with the character after it, and the pair yields
                // -1.
                getChar();
                getChar();
                return -1;
            case '%':
                getChar();
                return 6;
            case ',':
                getChar();
                return 44;
            case ':':
                getChar();
                return 45;
            default:
                break;
        }


        // A string is collected from its opening quote through its closing quote; after a
        // backslash the escaped character is appended and stepped over, so \" does not end the
        // loop. Example: "a\"b" is collected whole as six characters and becomes one token.
        if (peek == '"' && lastPeek != '\'') {
            //字符串处理
            StringBuffer sb = new StringBuffer();
            sb.append(peek);
            do {
                if (peek == '\\') {
                    getChar();
                    sb.append(peek);
                    getChar();
                } else {
                    getChar();
                }
                sb.append(peek);
            } while (peek != '"' && !getReaderIsEnd());
            // Steps past the closing quote so the next scan starts after the literal.
            getChar();
            if (Config.openStringHash == 1) return str2hash(sb.toString());
            else return 0;
        }

        if (peek == '\'') {
            //字符处理
            StringBuffer sb = new StringBuffer();
            sb.append(peek);
            do {
                if (peek == '\\') {
                    getChar();
                    sb.append(peek);
                    getChar();
                } else {
                    getChar();
                }
                sb.append(peek);
            } while (peek != '\'' && !getReaderIsEnd());
            getChar();
            if (Config.openStringHash == 1) return str2hash(sb.toString());
            else return 0;
        }

        // Integers all give code 1 and only digits are consumed, so 3.5 comes back as 1, 12 and 1
        // over three calls.
        if (Character.isDigit(peek)) {
            do {
                getChar();
            } while (Character.isDigit(peek));
            return 1;
        }

        // A word must begin with a letter; letters, digits and _ may follow it.
        if (Character.isLetter(peek)) {
            StringBuffer sb = new StringBuffer();
            do {
                sb.append(peek);
                getChar();
            } while (Character.isLetterOrDigit(peek) || peek == '_');
            String s = sb.toString();
            // import and package statements are dropped whole: the rest of the line is read away
            // and -1 is returned.
            if (s.equals("import") || s.equals("package")) {
                reader.readLine();
                indexOfChar = 0;
                line++;
                return -1;
            }
            if (s.equals("class")) return 48;
            // Words ending in Exception, and words listed in JavaTokens.neglectfulKeyword, also
            // yield -1.
            if (s.endsWith("Exception")) {
                return -1;
            }
            if (JavaTokens.neglectfulKeyword.contains(s)) {
                return -1;
            }
            // Other words take their JavaTokens.map code if one exists, otherwise a hash or 0 in
            // the same way as literals.
            Byte keywordCode = JavaTokens.map.get(s);
            if (keywordCode != null) return keywordCode;
            if (Config.openStringHash == 1) return str2hash(s);
            else return 0;
        }
        if (peek == (char) 0xFFFF) {
            return -2;
        }
        // Any other character is consumed with -1, so a stray symbol cannot stall the scanner.
        getChar();
        return -1;
    }
}
