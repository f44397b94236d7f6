import static org.junit.Assert.*;

import org.junit.Test;

// The login document gives the client id and the primary flag.
public class TsmcLoginTest
{
	@Test
	public void idAndPrimaryFlagOnlyForExactlyY() throws Exception
	{
		TsmcLogin login = new TsmcLogin("<Client><Id>7</Id><Pri>Y</Pri></Client>");
		assertEquals(7, login.getClientId());
		assertTrue(login.isPrimaryClient());
		assertFalse(new TsmcLogin("<Client><Id>8</Id><Pri>Yes</Pri></Client>").isPrimaryClient());
		assertFalse(new TsmcLogin("<Client><Id>8</Id><Pri>y</Pri></Client>").isPrimaryClient());
		// a login that does not parse is no client id 0
		assertThrows(NumberFormatException.class, () -> new TsmcLogin("<Client><Id>x</Id><Pri>Y</Pri></Client>"));
	}
}
