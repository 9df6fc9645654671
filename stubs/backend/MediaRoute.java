// Stand-in for the media server of the images: stubs/backend/data/media/{name}, scaled to the size asked.
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the media server of the images (https://media.platform.example/statics/{size}/{name},
 * {size} being "WIDTHxHEIGHT" or a named size such as "thumb"): serves the image
 * stubs/backend/data/media/{name}, scaled to WIDTHxHEIGHT when the size gives them.
 */
public final class MediaRoute implements Backend.Route {
    private static final Pattern PATH = Pattern.compile("/statics/([^/]+)/([\\w.-]+)\\.(png|jpg)");
    private static final Pattern SIZE = Pattern.compile("(\\d+)x(\\d+)");
    private static final File DIR = new File(System.getProperty("backend.dir", "stubs/backend"), "data/media");

    @Override
    public Backend.Reply serve(Backend.Request request) throws IOException {
        Matcher path = PATH.matcher(request.path);
        if (!path.matches()) return null;
        File file = new File(DIR, path.group(2) + "." + path.group(3));
        if (!file.isFile()) return Backend.Reply.json(404, "{\"error\":\"no such image\"}");
        BufferedImage image = ImageIO.read(file);
        Matcher size = SIZE.matcher(path.group(1));
        if (size.matches()) {
            BufferedImage scaled = new BufferedImage(Integer.parseInt(size.group(1)), Integer.parseInt(size.group(2)), BufferedImage.TYPE_INT_RGB);
            scaled.createGraphics().drawImage(image, 0, 0, scaled.getWidth(), scaled.getHeight(), null);
            image = scaled;
        }
        String format = path.group(3).equals("png") ? "png" : "jpeg";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return new Backend.Reply(200, "image/" + format, out.toByteArray());
    }
}
