// Host part, compiled with the tests only, never into the app: the stand-in for the image servers
// the app loads pictures from (hotel logos and pictures, gallery, rooms, destinations, menus,
// OpenWeatherMap's icons). Every image request is answered with a small plain PNG whose colour is
// taken from the path, so that different pictures differ.
package com.hotel.roccoforte.host;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Locale;

import javax.imageio.ImageIO;

final class ImageDesk {

    private ImageDesk() {
    }

    /** Whether the path names an image (by its extension). */
    static boolean isImage(String path) {
        // Any .jpg, .gif or .png path gets a plain PNG here, never the real picture.
        return path.toLowerCase(Locale.ROOT).matches(".*\\.(jpe?g|png|gif)");
    }

    /** A 64x48 PNG in one colour derived from the path. */
    static byte[] png(String path) {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(path.hashCode() & 0xFFFFFF).getRGB();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
