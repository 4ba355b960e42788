/*
 * Part of the replacement of the company's HTTP API server: the identity check that the server asks
 * to read an ID card photo. The check knows the cards it was told about (a test registers a card
 * picture with its name and number); it tells a photo of a known card by a coarse print of its
 * colours (an 8 x 8 grid of mean colours), so a photo re-encoded or scaled by the app still
 * matches, and an unknown picture reads as no card.
 */
package backend;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class IdCards {

    /** Largest mean colour difference (0-255) between a photo and a known card that still matches. */
    private static final int TOLERANCE = 20;
    private static final int GRID = 8;

    public static class Card {
        public final String name;
        public final String number;
        final int[] print;

        Card(String name, String number, int[] print) {
            this.name = name;
            this.number = number;
            this.print = print;
        }
    }

    private final List<Card> cards = new ArrayList<>();

    public void put(BufferedImage picture, String name, String number) {
        cards.add(new Card(name, number, print(picture)));
    }

    /** The known card closest to the photo within the tolerance, or null. */
    public Card read(BufferedImage photo) {
        int[] print = print(photo);
        Card best = null;
        long bestDistance = Long.MAX_VALUE;
        for (Card card : cards) {
            long distance = 0;
            for (int i = 0; i < print.length; i++) {
                distance += Math.abs(print[i] - card.print[i]);
            }
            if (distance < bestDistance) {
                bestDistance = distance;
                best = card;
            }
        }
        return best != null && bestDistance <= (long) TOLERANCE * print.length ? best : null;
    }

    /** Mean red, green and blue of each cell of an 8 x 8 grid over the picture. */
    private static int[] print(BufferedImage picture) {
        int[] print = new int[GRID * GRID * 3];
        int width = picture.getWidth();
        int height = picture.getHeight();
        for (int cy = 0; cy < GRID; cy++) {
            for (int cx = 0; cx < GRID; cx++) {
                long r = 0, g = 0, b = 0, n = 0;
                for (int y = cy * height / GRID; y < Math.max(cy * height / GRID + 1, (cy + 1) * height / GRID); y++) {
                    for (int x = cx * width / GRID; x < Math.max(cx * width / GRID + 1, (cx + 1) * width / GRID); x++) {
                        int rgb = picture.getRGB(Math.min(x, width - 1), Math.min(y, height - 1));
                        r += (rgb >> 16) & 0xff;
                        g += (rgb >> 8) & 0xff;
                        b += rgb & 0xff;
                        n++;
                    }
                }
                int cell = (cy * GRID + cx) * 3;
                print[cell] = (int) (r / n);
                print[cell + 1] = (int) (g / n);
                print[cell + 2] = (int) (b / n);
            }
        }
        return print;
    }
}
