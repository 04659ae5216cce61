package stub;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传服务器（BuildConfig.host_upload_name，POST /）：multipart 表单 token、key、file。
 * token 须是 AchieveToken/index 发出的；文件存入 Store.files，之后在 /files/{key} 可取。
 * 应答 {"key": 文件名, "url": 地址}，出错时 {"error": 原因}（HTTP 400）。
 */
final class Files {

    private Files() {
    }

    static JsonObject upload(Store s, String contentType, byte[] body) {
        JsonObject answer = new JsonObject();
        Map<String, byte[]> parts = parseMultipart(contentType, body);
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8).trim() : "";
        byte[] file = parts.get("file");
        if (!s.uploadTokens.containsKey(token)) {
            answer.addProperty("error", "上传token无效");
        } else if (file == null || file.length == 0) {
            answer.addProperty("error", "没有上传文件");
        } else if (!key.matches("[\\w.-]+")) {
            answer.addProperty("error", "文件名无效");
        } else {
            s.uploadTokens.remove(token);
            s.files.put(key, file);
            answer.addProperty("key", key);
            answer.addProperty("url", s.fileUrl(key));
        }
        return answer;
    }

    /** multipart/form-data：字段名 -> 内容 */
    static Map<String, byte[]> parseMultipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        String boundary = contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 让字节与字符一一对应，切分后再还原成字节
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!m.find()) {
                continue;
            }
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            parts.put(m.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }
}
