/*
 * Part of the API server stand-in: picture uploads. The multipart field "file" is stored among
 * the served files under a new name; the reply's data is its address.
 */
package shopapi;

final class Uploads {

    static void register(ApiServer server) {
        server.route("api/uploads/imgupload", call -> {
            byte[] file = call.uploads.get("file");
            if (file == null) {
                return Call.fail("请选择图片");
            }
            String original = call.param("file");
            String name = "upload-" + (call.files.size() + 1)
                    + (original.contains(".") ? original.substring(original.lastIndexOf('.')) : ".png");
            call.files.put(name, file);
            return Call.ok("上传成功", ApiServer.FILES + name);
        });
    }
}
