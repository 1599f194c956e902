package core.reader.fttecnologias.com.customutils.util;

import java.util.Arrays;

/**
 * Holds characters in a private char array instead of a String. Every constructor copies its
 * input, and clear() overwrites the contents with '0'.
 */
public class SecureString implements CharSequence {
    private char[] chars;

    // Constructor por default
    public SecureString() {
        this.chars = new char[0];
    }

    // Constructor de SecureString a partir de un array de caracteres
    public SecureString(char[] chars) {
        this.chars = new char[chars.length];
        // Copies the caller's array, so later changes to it do not reach this instance. A null
        // array throws NullPointerException.
        System.arraycopy(chars, 0, this.chars, 0, chars.length);
    }

    // Constructor de SecureString a partir de un rango de elementos de un array de caracteres
    public SecureString(char[] chars, int start, int end) {
        // end is exclusive. For example, start 2 and end 5 copies 3 chars. If end is less than
        // start, this throws NegativeArraySizeException.
        this.chars = new char[end - start];
        System.arraycopy(chars, start, this.chars, 0, this.chars.length);
    }

    // Método para agregar un caracter al final de la cuerda secreta
    public void append(char ch) {
        char[] newChars = new char[chars.length + 1];
        for (int i = 0; i < chars.length; i++) {
            newChars[i] = chars[i];
        }
        newChars[chars.length] = ch;
        chars = new char[newChars.length];
        System.arraycopy(newChars, 0, chars, 0, newChars.length);
        // Overwrites the temporary array so that only this.chars keeps the content.
        Arrays.fill(newChars, '0');
    }

    // Método para eliminar el último carácter de la cuerda secreta
    public void deleteLast() {
        // On an empty sequence this does nothing.
        if (chars.length > 0) {
            char[] newChars = new char[chars.length - 1];
            for (int i = 0; i < newChars.length; i++) {
                newChars[i] = chars[i];
            }
            chars = new char[newChars.length];
            System.arraycopy(newChars, 0, chars, 0, newChars.length);
            Arrays.fill(newChars, '0');
        }
    }

    // Método para convertir la cuerda secreta en un String
    public String asString() {
        char[] string = new char[chars.length];
        for (int i = 0; i < string.length; i++) {
            string[i] = charAt(i);
        }
        return new String(string);
    }

    // Método para obtener el array de caracteres de la cuerda secreta
    public char[] getCharArray() {
        // Returns the internal array itself. Writes through it change this instance, and clear()
        // affects what the caller holds.
        return chars;
    }

    // Método para obtener la longitud de la cuerda secreta
    @Override
    public int length() {
        return chars.length;
    }

    // Método para obtener el carácter en el índice especificado de la cuerda secreta
    @Override
    public char charAt(int index) {
        return chars[index];
    }

    // Método para obtener un subconjunto de la cuerda secreta
    @Override
    public CharSequence subSequence(int start, int end) {
        return new SecureString(chars, start, end);
    }

    // Método para limpiar la cuerda secreta
    public void clear() {
        // Length stays the same; each char becomes '0' rather than being removed.
        Arrays.fill(chars, '0');
    }

    // Método para limpiar la cuerda secreta cuando no se está utilizando
    @Override
    public void finalize() throws Throwable {
        clear();
        super.finalize();
    }
}
