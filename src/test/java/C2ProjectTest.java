/*
 * Checks the command-line hints of C2Project by capturing what main prints: no argument and an
 * unknown one print the same hint, and "help" lists the commands.
 */
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class C2ProjectTest {

    private static final String HINT = "Please select sync or build. (For more information run with arg 'help')";

    @Test
    public void printsItsHints() {
        assertEquals(HINT, run());
        assertEquals("Args: build - create project form xmi, sync - update project from xmi", run("help"));
        assertEquals(HINT, run("deploy"));
    }

    private static String run(String... args) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // System.out is swapped here and restored in finally, so a failing main cannot leave later
        // tests writing into the buffer.
        System.setOut(new PrintStream(buffer));
        try {
            C2Project.main(args);
        } finally {
            System.setOut(out);
        }
        return buffer.toString().trim();
    }
}
