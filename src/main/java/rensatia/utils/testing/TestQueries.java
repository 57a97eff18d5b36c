package rensatia.utils.testing;

public interface TestQueries {
	/*
	 * A collection of test queries
	 */
	public static final String[] rqlTestQueries = {
		"select X, @P from {X} @P {Y} where  Y like \"Pablo\"",

		"select PAINTER, PAINTING from "
			+ " {PAINTER} cult:paints {PAINTING} using namespace "
			+ "cult = http://www.icom.com/schema.rdf#",

		"select PAINTER, PAINTING, TECH from "
			+ " {PAINTER} cult:paints {PAINTING}. cult:technique "
			+ "{TECH} using namespace cult = http://www.icom.com/schema.rdf#",

		"select PAINTER, TECH from "
			+ " {PAINTER} cult:paints . cult:technique "
			+ "{TECH} using namespace cult = http://www.icom.com/schema.rdf#",

		"select PAINTER, PAINTING, LNAME from "
			+ " {PAINTER} cult:paints {PAINTING}, {PAINTER} "
			+ "cult:last_name {LNAME} using namespace "
			+ "cult = http://www.icom.com/schema.rdf#",

		"select X, $X, Y from "
			+ " {X : $X} cult:paints {Y} using namespace "
			+ "cult = http://www.icom.com/schema.rdf#",

		"select X, Z, Y from "
			+ " {X} rdf:type {Z}, {X} cult:paints {Y} using namespace "
			+ "rdf = http://www.w3.org/1999/02/22-rdf-syntax-ns# , "
			+ "cult = http://www.icom.com/schema.rdf#",

		"select X, Y from "
			+ " {X : cult:Cubist } cult:paints {Y} using namespace "
			+ "cult = http://www.icom.com/schema.rdf#",

		"select X from "
			+ " cult:Cubist {X} using namespace "
			+ "cult = http://www.icom.com/schema.rdf#",

		"select $X, $Y from "
			+ " {: $X} cult:paints {: $Y} using namespace "
			+ "cult = http://www.icom.com/schema.rdf#",

		"select domain(@P), @P, range(@P) from "
			+ " {} @P {} where @P = cult:paints using namespace "
			+ "cult = http://www.icom.com/schema.rdf#",

		"select X, $X, Y from "
			+ " {X : $X} cult:last_name {Y} where X in "
			+ "select K from  {K} cult:paints {L} where "
			+ "L like \"*guernica*\" using namespace "
			+ "cult = http://www.icom.com/schema.rdf#",

		"select X, $X, Y from "
			+ " {X : $X} cult:last_name {Y} where ($X <= "
			+ "cult:Painter and Y like \"P*\") or ($X <= "
			+ "cult:Sculptor and not Y like \"B*\") using "
			+ "namespace cult = http://www.icom.com/schema.rdf#",

		"Class",

		"select $X from Class {$X} where "
			+ " $X like \"*r\" using namespace "
			+ "cult = http://www.icom.com/schema.rdf#",

		"subClassOf( http://www.icom.com/schema.rdf#Artist )",

		"subClassOf^( http://www.icom.com/schema.rdf#Artist )",

		"select $X, @P from { : $X} @P where $X "
			+ "in subClassOf^( cult:Painter ) using "
			+ "namespace cult = http://www.icom.com/schema.rdf#",

		"typeOf( http://www.european-history.com/picasso.html )",

		"typeOf^( http://www.european-history.com/picasso.html )",

		"(select X, LNAME, FNAME "
			+ "from {X : $X} cult:first_name {FNAME}, "
			+ "{X} cult:last_name {LNAME} where  $X <= "
			+ "cult:Painter ) union (select X, LNAME, "
			+ "NULL from {X : $X} cult:last_name {LNAME} where "
			+ "$X <= cult:Painter and not (X in select "
			+ "X from {X} cult:first_name ) ) using namespace "
			+ "cult = http://www.icom.com/schema.rdf#"
	};

	/**
	 * SeRQL select queries: a wildcard projection over all triples, and one over a fixed subject.
	 * They also cover semicolon-chained path expressions, an optional path in square brackets, and
	 * the serql:directType and serql:directSubClassOf built-ins. Further filters use label(), like
	 * patterns with a star, lang() equality, a typed literal comparison written with ^^xsd:int,
	 * and a negated like joined by and. Several queries use the rdf, rdfs, xsd or serql prefixes
	 * without declaring them, relying on the prefixes that SeRQL predefines.
	 */
	public static final String[] selectSeRqlTestQueries = {
		"select * from {X} p {Y}",
		"select * from {<http://www.european-history.com/picasso.html>} p {Y}",
		"select Painter, Painting, Technique from {Painter} rdf:type {cult:Painter}; cult:paints {Painting} cult:technique {Technique} using namespace cult = <http://www.icom.com/schema.rdf#>",
		"select Artist, FName from {Artist} rdf:type {cult:Artist}; [cult:first_name {FName}] using namespace cult = <http://www.icom.com/schema.rdf#>",
		"select Painter from {Painter} rdf:type {cult:Painter} using namespace cult = <http://www.icom.com/schema.rdf#>",
		"select X from {<http://www.european-history.com/picasso.html>} rdf:type {X}",
		"select X from {<http://www.european-history.com/picasso.html>} serql:directType {X}",
		"select SUB from {SUB} rdfs:subClassOf {cult:Artist} using namespace cult = <http://www.icom.com/schema.rdf#>",
		"select DSUB from {DSUB} serql:directSubClassOf {cult:Artist} using namespace cult = <http://www.icom.com/schema.rdf#>",
		"select Painter, FName from {Painter} rdf:type {cult:Painter}; cult:first_name {FName} where label(FName) = \"Pablo\" using namespace cult = <http://www.icom.com/schema.rdf#>",
		"select Painter, FName from {Painter} rdf:type {cult:Painter}; cult:first_name {FName} where FName like \"Pablo\" using namespace cult = <http://www.icom.com/schema.rdf#>",
		"select Painter, FName from {Painter} rdf:type {cult:Painter}; cult:first_name {FName} where FName like \"P*\" using namespace cult = <http://www.icom.com/schema.rdf#>",
		"select Class, DutchName from {Class} rdf:type {rdfs:Class}; rdfs:label {DutchName} where  lang(DutchName) = \"nl\" using namespace adm = <http://www.oclc.org/schema.rdf#>",
		"select Picture, FileSize from {Picture} adm:file_size {FileSize} where  FileSize < \"18\"^^xsd:int using namespace adm = <http://www.oclc.org/schema.rdf#>",
		"select Painter, FName, LName from {Painter} rdf:type {cult:Painter}; cult:first_name {FName}; cult:last_name {LName} where not FName like \"P*\" and LName like \"*Rijn*\" using namespace cult = <http://www.icom.com/schema.rdf#>"
	};

	/**
	 * SeRQL construct queries, which return graphs rather than tables. The first copies every
	 * triple about one fixed subject. The second builds new triples whose subject is the painting
	 * and whose object is the painter, using a newly declared my:createdBy predicate.
	 */
	public static final String[] constructSeRqlTestQueries = {
		"construct * from {<http://www.european-history.com/picasso.html>} p {Y}",
		"construct {Painting} my:createdBy {Painter} from {Painter} rdf:type {cult:Painter}; cult:creates {Painting} using namespace cult = <http://www.icom.com/schema.rdf#>, my = <http://www.foo.com/bar#>"
	};
}
